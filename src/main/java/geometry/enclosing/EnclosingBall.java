package geometry.enclosing;

import java.io.Serializable;

import org.apache.commons.math3.geometry.Point;
import org.apache.commons.math3.geometry.Space;

/**
 * 覆盖球
 * */
public class EnclosingBall<S extends Space, P extends Point<S>> implements Serializable {

    /** 序列化UID */
    private static final long serialVersionUID = 20140126L;

    /** 支持点 */
    private final P[] support;

    /** 中心 */
    private final P center;

    /** 半径 */
    private final double radius;

    /**
     * 创建包含提供的支持点的覆盖球。
     * @param center 包围球的中心
     * @param radius 圆周半径
     * @param support 支持点
     */
    public EnclosingBall(final P center, final double radius, final P... support) {
        // The array is cloned here and again in getSupport, so no caller can change the ball's
        // support through either array.
        this.support    = support.clone();
        this.center     = center;
        this.radius     = radius;
    }

    /**
     * 检查指定点是否在圆周内
     * @param point 指定的点
     * @return 如果点位于圆周内，则为true
     */
    public boolean contains(P point) {
        // The comparison is <=, so a point whose distance equals radius counts as inside.
        return point.distance(center) <= radius;
    }

    /**
     * 检查指定点是否在圆周内
     * @param point 指定的点
     * @param tolerance 比较的绝对精度
     * @return 如果点位于圆周内，则为true
     */
    public boolean containsWithTolerance(P point, double tolerance) {
        // Tolerance widens the radius: radius 2.0 with tolerance 1e-10 accepts a distance up to
        // 2.0000000001.
        return point.distance(center) <= radius + tolerance;
    }

    /**
     * 获取圆周中心
     * @return 中心
     */
    public P getCenter() {
        return center;
    }

    /**
     * 获取圆周半径
     * @return 半径
     */
    public double getRadius() {
        return radius;
    }

    /**
     * 获取支持点
     * @return 支持点
     */
    public P[] getSupport() {
        return support.clone();
    }

    /**
     * 获取支持点的数目
     * @return 支持点的数目
     */
    public int getSupportCount() {
        return support.length;
    }

}
