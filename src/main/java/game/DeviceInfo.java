/*
 * Holds the device type as a static field that the login message carries.
 */
package game;

public final class DeviceInfo {
   public static int deviceType;

   private DeviceInfo() {
   }
}
