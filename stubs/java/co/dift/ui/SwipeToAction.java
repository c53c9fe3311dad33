/*
 * Stand-in for co.dift.ui.SwipeToAction (swipe actions on RecyclerView rows), which no reachable
 * registry serves. The app only declares a field of this type and calls nothing on it.
 */
package co.dift.ui;

public class SwipeToAction {
}
