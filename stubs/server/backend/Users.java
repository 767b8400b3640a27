/*
 * Backend replacement (see Backend): the app's users. The sign-in, registration and profile
 * endpoints are registered here.
 */
package backend;

class Users {

	static void register() {
	}
}
