/*
 * Stand-in for the app's server, the paths of net/ServiceMain_Circle at https://api.content-host.example: circles, their posts, members and rules, and publishing an article.
 * Replies are computed from the request and the in-memory state of StandInServer.
 */
package standin;

final class CircleApi {

    static void register() {
    }
}
