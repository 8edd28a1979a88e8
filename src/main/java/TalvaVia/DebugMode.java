/*
 * Reports debug mode only when the caller enables it and the user.name property matches one of two
 * fixed account names.
 */
package TalvaVia;

public class DebugMode {
	public static boolean isDebugMode(boolean applicationDebugEnabled) {
		if (applicationDebugEnabled) {
			String userName = System.getProperty("user.name");
			return userName.equals("devuser01") || userName.equals("Dev Workstation");
		}
		return false;
	}
}
