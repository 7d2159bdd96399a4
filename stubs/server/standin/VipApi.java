/*
 * Stand-in for the app's server, the paths of net/ServiceMain_Vip at https://material.sample.example: expert rankings and lists, user profiles and their articles and follows.
 * Replies are computed from the request and the in-memory state of StandInServer.
 */
package standin;

final class VipApi {

    static void register() {
    }
}
