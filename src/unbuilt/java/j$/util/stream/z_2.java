/*
 * B_2 stage whose int m picks the sink that Q wraps around the downstream sink: 0 gives y_2, 1
 * gives t_2, 2 gives n_2, and any other value gives f2_2.
 */
package j$.util.stream;

import java.util.function.DoubleConsumer;

final class z_2 extends B_2 {
    public final int m;
    final Object n;

    public z_2(b_2 upstream, int i, Object obj, int i2) {
        super(upstream, i, 1);
        this.m = i2;
        this.n = obj;
    }

    @Override
    final t2_2 Q(int i, t2_2 sink) {
        switch (this.m) {
            case 0:
                return new y_2(this, sink);
            case 1:
                return new t_2(this, sink, 5);
            case 2:
                return new n_2(this, sink, 6);
            default:
                return new f2_2(this, sink);
        }
    }

    /**
     * Fixes m at 1, so Q wraps sinks in t_2, and passes 0 instead of a caller-supplied int to the
     * superclass.
     */
    public z_2(b_2 upstream, DoubleConsumer doubleConsumer) {
        super(upstream, 0, 1);
        this.m = 1;
        this.n = doubleConsumer;
    }
}
