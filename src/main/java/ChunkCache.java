/**
 * Stores an int code per instance next to static arrays and counters, and builds its message
 * strings once at class load by passing each literal through prepareChars and then decodeString.
 * The constructor and toString throw whatever ErrorTrace.wrap returns for a caught
 * RuntimeException, with a detail message put together from messages entries.
 */
final class ChunkCache {
   /**
    * Fixed capacities: pool has 100 slots and blocks has 50, while table gets 2048 ints in the
    * static block.
    */
   static String[] pool = new String[100];
   static int counter = 0;
   int code;
   /**
    * Static initializers run in textual order, so names is built before messages and before the
    * static block assigns table.
    */
   static String[] names = new String[]{decodeString(prepareChars(""))};
   static byte[][] blocks = new byte[50][];
   static int errorCount;
   static int[] table;
   private static final String[] messages = new String[]{
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars(""))
   };

   // Always fails; the failure is wrapped with a context message.
   public final String toString() {
      try {
         // Incremented before the throw, so errorCount counts every call even though none returns.
         errorCount++;
         throw new IllegalStateException();
      } catch (RuntimeException exception) {
         throw ErrorTrace.wrap(exception, new StringBuffer(messages[0]).append(')').toString());
      }
   }

   ChunkCache(String value, int code) {
      try {
         this.code = code;
      } catch (RuntimeException exception) {
         // Message layout is messages[3], then messages[1] for a non-null value or messages[2] for
         // null, a comma, the code and ')'; code 7 with a non-null value gives messages[3] +
         // messages[1] + ",7)".
         throw ErrorTrace.wrap(exception, new StringBuffer(messages[3])
            .append(value != null ? messages[1] : messages[2])
            .append(',')
            .append(code)
            .append(')')
            .toString());
      }
   }

   // Single-character strings get an extra XOR before the main decoding.
   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         // Index 0 is later XORed with 5 in decodeString, so a lone character ends up XORed with
         // 10 ^ 5 = 15.
         chars[0] ^= 10;
      }
      return chars;
   }

   // XORs each character with a key chosen by its position modulo 5.
   private static String decodeString(char[] chars) {
      int length = chars.length;

      for (int index = 0; length > index; index++) {
         char current = chars[index];
         byte key;
         // Keys cycle 5, 20, 110, 58, 10 by position; index 7 gives 7 % 5 = 2, so key 110.
         switch (index % 5) {
            case 0:
               key = 5;
               break;
            case 1:
               key = 20;
               break;
            case 2:
               key = 110;
               break;
            case 3:
               key = 58;
               break;
            default:
               key = 10;
         }

         chars[index] = (char)(current ^ key);
      }

      // Interning returns the canonical instance, so equal decoded texts share one String object.
      return new String(chars).intern();
   }

   static {
      table = new int[2048];
   }
}
