/* Stand-in for Flutter's MethodCallHandler. */
package s7;

public interface n_2 {
    void onMethodCall(m_2 call, o_2 result);
}
