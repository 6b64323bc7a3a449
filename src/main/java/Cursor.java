/**
 * Abstract Entry subtype that adds only an int size field.
 */
abstract class Cursor extends Entry
{

    int size;

    public Cursor()
    {
    }
}
