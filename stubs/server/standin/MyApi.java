/*
 * Stand-in for the app's server, the paths of net/ServiceSet at https://portal-api.example: the My tab's lists, wealth, recharge, records and earnings.
 * Replies are computed from the request and the in-memory state of StandInServer.
 */
package standin;

final class MyApi {

    static void register() {
    }
}
