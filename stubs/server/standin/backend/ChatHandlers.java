/* Stand-in for the backend's services of the chat screen (messages, drawer functions, transfer) (not available). */
package standin.backend;

class ChatHandlers {

    ChatHandlers(BackendServer s) {
        Db db = s.db;
    }
}
