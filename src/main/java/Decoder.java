/**
 * Abstract Entry subtype requiring step() and an int-returning process(BufferedChannel), plus a
 * depth field.
 */
abstract class Decoder extends Entry {

    abstract void step();

    abstract int process(BufferedChannel channel);

    int depth;

    public Decoder() {
    }
}
