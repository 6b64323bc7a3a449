/**
 * Abstract sample sink: write passes samples to writeSamples while enabled is true, otherwise only
 * calls skip with the count. Enabled starts true and is volatile, so another thread's change is
 * seen. Sub-streams come from firstSubStream/nextSubStream; defaultFlags returns 255.
 */
abstract class SampleStream extends Entry
{

    final void write(int[] samples, int start, int count)
    {
        if (enabled)
            writeSamples(samples, start, count);
        else
            skip(count);
    }

    abstract void writeSamples(int[] samples, int start, int count);

    abstract int available();

    abstract void skip(int count);

    abstract SampleStream firstSubStream();

    abstract SampleStream nextSubStream();

    int defaultFlags()
    {
        return 255;
    }

    volatile boolean enabled;
    SampleStream next;
    Cursor buffer;
    int offset;

    public SampleStream()
    {
        enabled = true;
    }
}
