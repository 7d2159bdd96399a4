/*
 * Stand-in for the app's server, the paths of net/ServiceMain_Ball at https://material.portal.example: menus, banners, the article feed and search, matches and their articles, the sponsored-article credit.
 * Replies are computed from the request and the in-memory state of StandInServer.
 */
package standin;

final class BallApi {

    static void register() {
    }
}
