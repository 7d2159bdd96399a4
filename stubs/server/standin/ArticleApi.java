/*
 * Stand-in for the app's server, the paths of net/ServiceMain_Ball at https://material.portal.example: an article's detail and comments, and acting on it (likes, collections, comments, tips, reports, author tools, rewards, the treasure box).
 * Replies are computed from the request and the in-memory state of StandInServer.
 */
package standin;

final class ArticleApi {

    static void register() {
    }
}
