/*
 * Holds one mutable integer state with a plain setter; nothing here checks its range.
 */
package app.data.state;

public class AppState {
    public int state;

    public void setState(int state) {
        this.state = state;
    }
}
