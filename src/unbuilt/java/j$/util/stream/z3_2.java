/*
 * Spliterator subclass of C3_2 that also implements j$.util.W_2. Traversal in forEachRemaining and
 * tryAdvance is handed to static helpers in j$.util.d_2. b() returns a new E0_2(1). The override
 * of a rebuilds an instance of this same class around a given spliterator and four long values.
 */
package j$.util.stream;

import j$.util.Spliterator;

import java.util.function.Consumer;

final class z3_2 extends C3_2 implements j$.util.W_2 {
    @Override
    protected final Object b() {
        return new E0_2(1);
    }

    @Override
    public final void forEachRemaining(Consumer consumer) {
        j$.util.d_2.a(this, consumer);
    }

    @Override
    protected final Spliterator a(Spliterator spliterator, long j, long j2, long j3, long j4) {
        return new z3_2((j$.util.W_2) spliterator, j, j2, j3, j4);
    }

    @Override
    public final boolean tryAdvance(Consumer consumer) {
        return j$.util.d_2.f(this, consumer);
    }

    public z3_2(Spliterator spliterator, long j, long j2, long j3, long j4) {
        super(spliterator, j, j2, j3, j4);
    }

    public z3_2(j$.util.e0_2 source, long j, long j2) {
        super(source, j, j2);
    }
}
