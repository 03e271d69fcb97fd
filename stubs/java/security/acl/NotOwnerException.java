/*
 * Stand-in for java.security.acl.NotOwnerException, which Android has and JDK 14 and later dropped.
 * The build compiles it into a patch of java.base, which only the test JVM loads, so Logger's check
 * for it runs there.
 */
package java.security.acl;

public class NotOwnerException extends Exception {
}
