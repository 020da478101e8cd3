/* Stand-in for Flutter's MethodCall: a is the method name, b its arguments. */
package s7;

public final class m_2 {
    public final String a;
    public final Object b;

    public m_2(String method, Object arguments) {
        this.a = method;
        this.b = arguments;
    }
}
