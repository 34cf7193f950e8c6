/* Stand-in for the backend's services of the React Native pages' bridge calls (not available). */
package standin.backend;

class ReactHandlers {

    ReactHandlers(BackendServer s) {
        Db db = s.db;
    }
}
