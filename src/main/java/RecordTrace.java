/**
 * Stores an int code per instance next to static counters and arrays, and builds its message
 * strings at class load through prepareChars followed by decodeString. The constructor and
 * toString throw whatever ErrorTrace.wrap returns for a caught RuntimeException, with a detail
 * message that records which arguments were null.
 */
final class RecordTrace {
   int code;
   static int callCount;
   static int[] indices;
   static int depth;
   static int[][] matrix;
   private static final String[] messages = new String[]{
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars(""))
   };

   // Always fails; the failure is wrapped with a context message.
   public final String toString() {
      try {
         // Counted before the throw, so callCount rises on every call.
         callCount++;
         throw new IllegalStateException();
      } catch (RuntimeException exception) {
         // The detail message is messages[3] followed by ')'.
         throw ErrorTrace.wrap(exception, new StringBuffer(messages[3]).append(')').toString());
      }
   }

   RecordTrace(String first, String second, String third, int code) {
      try {
         this.code = code;
      } catch (RuntimeException exception) {
         // Each of the three strings adds messages[1] if non-null or messages[2] if null,
         // separated by commas, then the code and ')'; first non-null, second null, third non-null
         // with code 4 gives messages[0] + messages[1] + "," + messages[2] + "," + messages[1] +
         // ",4)".
         throw ErrorTrace.wrap(exception, new StringBuffer(messages[0])
            .append(first != null ? messages[1] : messages[2])
            .append(',')
            .append(second != null ? messages[1] : messages[2])
            .append(',')
            .append(third != null ? messages[1] : messages[2])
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
         // decodeString then XORs index 0 with 98, so a lone character is XORed with 110 ^ 98 = 12
         // overall.
         chars[0] ^= 110;
      }
      return chars;
   }

   // XORs each character with a key chosen by its position modulo 5.
   private static String decodeString(char[] chars) {
      int length = chars.length;

      for (int index = 0; length > index; index++) {
         char current = chars[index];
         byte key;
         // Keys cycle 98, 127, 2, 96, 110; index 6 gives 6 % 5 = 1, so key 127.
         switch (index % 5) {
            case 0:
               key = 98;
               break;
            case 1:
               key = 127;
               break;
            case 2:
               key = 2;
               break;
            case 3:
               key = 96;
               break;
            default:
               key = 110;
         }

         chars[index] = (char)(current ^ key);
      }

      // Interning makes equal decoded messages the same String instance.
      return new String(chars).intern();
   }
}
