// Stand-in for the push-notification SDK (not served by the registry), under the name that
// com.callarex.telugumoviestickers.Splash calls: its start-up builder, which here starts nothing.
package d.g;

import android.content.Context;

public class b2 {
    public static class f_2 {
        public int e;
        public boolean d_4;

        public f_2(Context context, Object listener) {
        }

        public void b() {
        }
    }
}
