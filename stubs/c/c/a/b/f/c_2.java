// Stand-in for the Play services task listener.
package c.c.a.b.f;

public interface c_2<T> {
    void a(g_2<T> task);
}
