package geometry.enclosing;

import org.apache.commons.math3.geometry.Point;
import org.apache.commons.math3.geometry.Space;

/**
 * 覆盖球算法接口
 * */
public interface EnclosingBallAlgorithm<S extends Space, P extends Point<S>> {

    /**
     * 计算覆盖球
     * @param points 要覆盖的点
     * @return 覆盖的最小球
     */
    EnclosingBall<S, P> computeEnclosingBall(Iterable<P> points);
}
