/**
 * Holds per-instance offset, mode, flags and count plus shared static state.
 */
final class StateHolder {
   int offset;
   static int[] buffer;
   int mode;
   int flags;
   int count;
   static int limit;
   static int[] markers;
   static int[] cache;
   static RecordTrace current;

   public StateHolder() {}
}
