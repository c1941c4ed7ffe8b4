package geometry.enclosing;

import org.apache.commons.math3.geometry.a_2;
import org.apache.commons.math3.geometry.b_2;

/**
 * 覆盖球算法接口
 * */
public interface EnclosingBallAlgorithm<S extends b_2, P extends a_2<S>> {

    /**
     * 计算覆盖球
     * @param points 要覆盖的点
     * @return 覆盖的最小球
     */
    EnclosingBall<S, P> computeEnclosingBall(Iterable<P> points);
}
