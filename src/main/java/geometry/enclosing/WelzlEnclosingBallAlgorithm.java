/*
 * Computes the smallest ball that holds every given point within a tolerance. solveWelzl keeps a
 * short working list and loops: it finds the input point farthest from the current ball, starts
 * the support with it, and rebuilds the ball through welzlRecurse. welzlRecurse is a move-to-front
 * recursion that shares one mutable support list and asks the supplied list algorithm for the ball
 * through just those support points. The input is walked once per pass, so it must be iterable
 * more than once.
 */
package geometry.enclosing;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.exception.MathInternalError;
import org.apache.commons.math3.geometry.Point;
import org.apache.commons.math3.geometry.Space;

/**
 * Welzl覆盖球算法，在给定容差内计算点集合的最小覆盖球。
 * */
public class WelzlEnclosingBallAlgorithm<S extends Space, P extends Point<S>> implements EnclosingBallAlgorithm<S, P> {

    /** 数字容差。 */
    private final double tolerance;

    /** 算法用于计算支持集合的最小球。*/
    private final EnclosingBallListAlgorithm<S, P> supportBallAlgorithm;

    /**
     * 创建新的算法实例。
     * @param tolerance 接纳公差选择的要点
     * @param supportBallAlgorithm 用于计算支持集合的最小球的算法
     */
    public WelzlEnclosingBallAlgorithm(final double tolerance, final EnclosingBallListAlgorithm<S, P> supportBallAlgorithm) {
        this.tolerance           = tolerance;
        this.supportBallAlgorithm = supportBallAlgorithm;
    }

    /**
     * 计算覆盖支持集合和数组前end个点的最小球
     * @param points 点数组
     * @param end    结束不在阵列内的索引
     * @param support 支持集中点
     * @return 最小的球覆盖支持和这个球支持的数组点
     */
    private EnclosingBall<S, P> welzlRecurse(final List<P> points, final int end,
                                             final List<P> support) {
        EnclosingBall<S, P> ball = supportBallAlgorithm.computeEnclosingBall(support);
        // Once the support holds more points than getSpace().getDimension(), the support ball is final and no list
        // points are tried.
        if (ball.getSupportCount() > ball.getCenter().getSpace().getDimension()) {
            return ball;
        }

        // Only the first end points are tried; the recursive call for index k passes k, so each
        // deeper level sees a shorter prefix.
        for (int k = 0; k < end; k++) {
            final P pk = points.get(k);
            if (!ball.containsWithTolerance(pk, tolerance)) {

                // 当点位于球外部时手动将其包括在内，并重新计算覆盖球。
                support.add(pk);
                // The pk pushed just above is popped right after this call, so the shared support
                // list is the same on return as on entry.
                ball = welzlRecurse(points, k, support);
                support.remove(support.size() - 1);

                // 将pk放到位置0，其余点依次后移。
                for (int j = k; j > 0; --j) {
                    // Move-to-front example: points [A,B,C,D] with k=2 become [C,A,B,D]; entries
                    // after k keep their places, so the loop's next index k+1 still reaches D.
                    points.set(j, points.get(j - 1));
                }
                points.set(0, pk);
            }
        }
        return ball;
    }

    /**
     * 计算集合点的包围球。
     * @param points 非空的点集合
     * @return 这些点的覆盖球
     */
    private EnclosingBall<S, P> solveWelzl(final Iterable<P> points) {
        final P first = points.iterator().next();
        final List<P> pointsList = new ArrayList<>(first.getSpace().getDimension() + 1);
        final List<P> support =    new ArrayList<>(first.getSpace().getDimension() + 1);
        pointsList.add(first);
        EnclosingBall<S, P> ball = welzlRecurse(pointsList, pointsList.size(), support);
        for (;;) {
            final P farthest = findFarthestPoint(points, ball);
            if (ball.containsWithTolerance(farthest, tolerance)) {
                // 所有点都在球中，求解结束
                return ball;
            } else {
                support.clear();
                support.add(farthest);
                final EnclosingBall<S, P> newBall = welzlRecurse(pointsList, pointsList.size(), support);
                // A smaller radius stops the loop with MathInternalError instead of iterating again.
                if (newBall.getRadius() < ball.getRadius()) {
                    // 新球比旧球小，只可能由浮点误差引起，抛出异常。
                    throw new MathInternalError();
                }
                ball = newBall;
                // The farthest point goes to the front, then the list is cut to its first
                // getSupportCount() entries: with a support count of 3, [F,p,q,r] becomes [F,p,q].
                pointsList.add(0, farthest);
                pointsList.subList(ball.getSupportCount(), pointsList.size()).clear();
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public EnclosingBall<S, P> computeEnclosingBall(final Iterable<P> points) {

        // A null or empty input skips solveWelzl, whose first call to iterator().next() needs at
        // least one point.
        if (points == null || !points.iterator().hasNext()) {
            // 与空集关联的空球
            return supportBallAlgorithm.computeEnclosingBall(new ArrayList<P>());
        }

        // 常规选择为非空集
        return solveWelzl(points);

    }

    /**
     * 查找离指定球中心最远的点。
     * @param points 点检查
     * @param ball 球体
     * @return 中心最远的点
     */
    public P findFarthestPoint(final Iterable<P> points, final EnclosingBall<S, P> ball) {
        final P center = ball.getCenter();
        P farthest = null;
        // Starting at -1 means the first point is taken even at distance 0; on equal distances the
        // earliest point wins, and an empty input returns null.
        double dMax = -1.0;
        for (final P point : points) {
            final double d = point.distance(center);
            if (d > dMax) {
                farthest = point;
                dMax = d;
            }
        }
        return farthest;
    }

}
