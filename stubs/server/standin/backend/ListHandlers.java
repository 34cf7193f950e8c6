/* Stand-in for the backend's services of the inquiry lists and the patient tab (not available). */
package standin.backend;

class ListHandlers {

    ListHandlers(BackendServer s) {
        Db db = s.db;
    }
}
