import java.awt.Component;

/**
 * Painting contract for an AWT Component covering measuring, moving, pixels, mode and region
 * painting.
 */
interface ComponentPainter {
   int measure(int first, int second);

   void moveTo(int first, int second, int third) throws Exception;

   void setPixels(int count, int[] pixels);

   void setMode(byte mode, int value);

   void paintRegion(Component component, int first, int second, boolean enabled) throws Exception;
}
