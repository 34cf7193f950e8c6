/* Stand-in for the backend's services of video and phone inquiry, quick inquiry and welfare gifts (not available). */
package standin.backend;

class VideoHandlers {

    VideoHandlers(BackendServer s) {
        Db db = s.db;
    }
}
