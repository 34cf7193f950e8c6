/* Stand-in for the backend's services of check orders (not available). */
package standin.backend;

class CheckHandlers {

    CheckHandlers(BackendServer s) {
        Db db = s.db;
    }
}
