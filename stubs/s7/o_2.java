/* Stand-in for Flutter's MethodChannel.Result, as the handlers see it. */
package s7;

public interface o_2 {
}
