package g0;

import androidx.core.os.CancellationSignal;

/** 取消一次指纹识别的信号：a() 取消。 */
public class b_2 {
    public final CancellationSignal signal = new CancellationSignal();

    public void a() {
        signal.cancel();
    }
}
