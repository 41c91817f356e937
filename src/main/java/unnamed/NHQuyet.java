package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the class numbers that classes register from their static initializers.
 */
public final class NHQuyet {
   private static final List<Integer> registered = new ArrayList<>();

   private NHQuyet() {
   }

   /**
    * Duplicates are kept, so a number registered twice appears twice.
    */
   public static synchronized void regClass(int number) {
      registered.add(number);
   }
}
