// Stand-in for the jv library: messages printed to the console.
package jv.object;

public class PsDebug {
	public static void warning(String message) { System.out.println(message); }
	public static void flushMessages() { System.out.flush(); }
}
