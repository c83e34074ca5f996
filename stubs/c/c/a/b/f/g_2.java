// Stand-in for a Play services task: e() successful, b() result, a(listener).
package c.c.a.b.f;

public class g_2<T> {
    private final T result;

    public g_2(T result) {
        this.result = result;
    }

    public boolean e() {
        return result != null;
    }

    public T b() {
        return result;
    }

    public g_2<T> a(c_2<T> listener) {
        listener.a(this);
        return this;
    }
}
