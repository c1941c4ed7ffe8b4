/*
 * Decides whether an order's points lie along route legs formed by other points, writing a pass
 * flag (discount 1 or 0) and a result code (distance) into the OrderDetail it is given and
 * returning that same object. Coordinates arrive in an OrderPushVo as string pairs x1/y1 through
 * x7/y7 and are parsed with Double.parseDouble at every use, so a null or non-numeric value throws
 * there. judgeOrder ties the checks together: it may first run checkPickupRoute, then combines
 * radius tests of 1000 on GeoUtils.distance, the direction test checkVectorAngle and the corridor
 * test judgeRoute. Route types other than 1 without the pickup flag go to judgeMultiPointRoute.
 * Each helper that takes an OrderDetail overwrites it, so callers read its fields right after a
 * call, before the next call replaces them.
 */
package app.orderpush.judge;

import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.RealVector;

import com.dradevio.uuonthewayorderpush.common.utils.GeoUtils;
import com.dradevio.uuonthewayorderpush.module.orderPush.vo.OrderPushVo;
import data.OrderDetail;
import util.VoCopier;

/**
 * Has no fields; the only state shared between calls is the OrderDetail object the caller passes
 * in.
 */
public class OrderPushJudge {

    /**
     * 判断第三点是否在第一点到第二点的路线范围内
     *
     * @param x1          箭头起点经度
     * @param y1          箭头起点纬度
     * @param x2          箭头终点经度
     * @param y2          箭头终点纬度
     * @param x3          当前经度
     * @param y3          当前纬度
     * @param orderDetail 推测结果
     * @return 推测结果
     */
    public OrderDetail judgeRoute(double x1, double y1, double x2, double y2, double x3, double y3, OrderDetail orderDetail) {
        // distance2 is the baseline p1–p2, distance3 runs from p1 to the tested point and
        // distance4 from p2 to it; they become isValidTriangle's a, b and c. Every path writes
        // both fields of orderDetail and returns it.
        double distance2 = GeoUtils.distance(x1, y1, x2, y2);
        double distance3 = GeoUtils.distance(x1, y1, x3, y3);
        double distance4 = GeoUtils.distance(x2, y2, x3, y3);
        double angle = GeoUtils.angle(x1, y1, x2, y2);
        // 角度接近水平或竖直时，直接按三角形判断
        if (angle < 13 || angle > 77) {
            // When the angle is below 13 or above 77, a failed triangle test drops straight to the
            // 0/0 result; the box test is never tried for these angles.
            if (isValidTriangle(distance2, distance3, distance4)) {
                orderDetail.setDiscount(1);
                orderDetail.setDistance(2);
                return orderDetail;
            }
        } else if (isAligned(x1, y1, x2, y2, x3, y3)) {
            orderDetail.setDiscount(1);
            orderDetail.setDistance(3);
            return orderDetail;
        } else if (isValidTriangle(distance2, distance3, distance4)) {
            orderDetail.setDiscount(1);
            orderDetail.setDistance(2);
            return orderDetail;
        }
        // Reached when every test for the chosen angle range fails.
        orderDetail.setDiscount(0);
        orderDetail.setDistance(0);
        return orderDetail;
    }

    /**
     * 判断订单位置是否在箭头范围内
     *
     * @param orderPushVo 订单数据 vo
     * @param orderDetail 订单数据
     * @return 判断结果
     */
    public OrderDetail checkPickupRoute(OrderPushVo orderPushVo, OrderDetail orderDetail) {
        // A break leaves the whole labelled if/else and lands on the shared pass at the end, which
        // writes discount 1, distance 6. Each fail path returns its own 0/0. judgeRoute writes
        // into the same orderDetail, so its 1/2 or 1/3 is overwritten by 1/6 after a break.
        long_order_arrow:
        if ("1".equals(orderPushVo.getPickupFlag())) {
            // 需要判断骑手所在位置和取件点是否都在{绘制的箭头，绘制的箭头+半径为1000的容差内}
            if (orderPushVo.getRouteType() != 1) {
                // With the pickup flag, any route type other than 1 fails outright.
                orderDetail.setDiscount(0);
                orderDetail.setDistance(0);
                return orderDetail;
            }
            // Point 6 is tried against leg p3→p2 and then leg p2→p1. The first leg that passes
            // ends the search.
            OrderDetail judgeResult = judgeRoute(Double.parseDouble(orderPushVo.getX3()), Double.parseDouble(orderPushVo.getY3()), Double.parseDouble(orderPushVo.getX2()), Double.parseDouble(orderPushVo.getY2()), Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY6()), orderDetail);
            if (judgeResult.getDiscount() == 1) {
                break long_order_arrow;
            }
            judgeResult = judgeRoute(Double.parseDouble(orderPushVo.getX2()), Double.parseDouble(orderPushVo.getY2()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY6()), orderDetail);
            if (judgeResult.getDiscount() == 1) {
                break long_order_arrow;
            }
            // If both legs fail, point 6 still passes when it is less than 1000 from either p1 or
            // p2. At exactly 1000 it fails.
            if (GeoUtils.distance(Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY6())) < 1000.0
                    || GeoUtils.distance(Double.parseDouble(orderPushVo.getX2()), Double.parseDouble(orderPushVo.getY2()), Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY6())) < 1000.0) {
                break long_order_arrow;
            }
            orderDetail.setDiscount(0);
            orderDetail.setDistance(0);
            return orderDetail;
        } else {
            if (orderPushVo.getRouteType() == 1) {
                // Without the pickup flag and with route type 1 there is a single leg, p3→p1.
                // Point 6 passes on that leg or within 1000 of p1.
                OrderDetail judgeResult = judgeRoute(Double.parseDouble(orderPushVo.getX3()), Double.parseDouble(orderPushVo.getY3()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY6()), orderDetail);
                if (judgeResult.getDiscount() == 1
                        || GeoUtils.distance(Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY6())) < 1000.0) {
                    break long_order_arrow;
                }
                orderDetail.setDiscount(0);
                orderDetail.setDistance(0);
                return orderDetail;
            } else {
                // These three sides feed the law of cosines at p1: distance1 is p1–p4, distance2
                // is p1–p6 and distance3 is the opposite side p4–p6.
                double distance1 = GeoUtils.distance(Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()));
                double distance2 = GeoUtils.distance(Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY6()));
                double distance3 = GeoUtils.distance(Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY6()));
                // The left side equals 2·distance1·distance2·cos(angle at p1), so it is positive
                // only when the angle between p4 and p6 seen from p1 is acute. Example: 3000, 4000
                // and 4500 give 9e6+16e6−20.25e6 = 4.75e6 > 0, which takes this branch. With 5000
                // as the third side the result is exactly 0, and that right angle goes to the else
                // branch.
                if (distance1 * distance1 + distance2 * distance2 - distance3 * distance3 > 0) {
                    // In the acute case, point 7 only has to fit leg p3→p1 or lie within 1000 of
                    // p1.
                    OrderDetail judgeResult = judgeRoute(Double.parseDouble(orderPushVo.getX3()), Double.parseDouble(orderPushVo.getY3()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY7()), orderDetail);
                    if (judgeResult.getDiscount() == 1
                            || GeoUtils.distance(Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY7())) < 1000.0) {
                        break long_order_arrow;
                    }
                    orderDetail.setDiscount(0);
                    orderDetail.setDistance(0);
                    return orderDetail;
                } else {
                    // Otherwise point 7 gets four chances, in order: leg p3→p1, leg p1→p4, within
                    // 1000 of p4, within 1000 of p1.
                    OrderDetail judgeResult = judgeRoute(Double.parseDouble(orderPushVo.getX3()), Double.parseDouble(orderPushVo.getY3()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY7()), orderDetail);
                    if (judgeResult.getDiscount() == 1) {
                        break long_order_arrow;
                    }
                    judgeResult = judgeRoute(Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY7()), orderDetail);
                    if (judgeResult.getDiscount() == 1) {
                        break long_order_arrow;
                    }
                    double distance = GeoUtils.distance(Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY7()));
                    if (distance < 1000.0) {
                        break long_order_arrow;
                    }
                    distance = GeoUtils.distance(Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY7()));
                    if (distance < 1000.0) {
                        break long_order_arrow;
                    }
                    orderDetail.setDiscount(0);
                    orderDetail.setDistance(0);
                    return orderDetail;
                }
            }
        }
        orderDetail.setDiscount(1);
        orderDetail.setDistance(6);
        return orderDetail;
    }

    /**
     * Builds a1 = p1−p2 and a2 = p4−p6 as 2-D difference vectors on raw coordinates. It passes
     * (1/6) when they point within 90° of each other, otherwise 0/0. For other route types, a3 =
     * p5−p7 must also agree with both of them.
     */
    public OrderDetail checkVectorAngle(OrderPushVo orderPushVo, OrderDetail orderDetail) {
        RealVector a1 = new ArrayRealVector(new Double[]{Double.parseDouble(orderPushVo.getX1()) - Double.parseDouble(orderPushVo.getX2()), Double.parseDouble(orderPushVo.getY1()) - Double.parseDouble(orderPushVo.getY2())});
        RealVector a2 = new ArrayRealVector(new Double[]{Double.parseDouble(orderPushVo.getX4()) - Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY4()) - Double.parseDouble(orderPushVo.getY6())});

        if (orderPushVo.getRouteType() == 1) {
            // The dotProduct == 0 test comes first and short-circuits. This matters because
            // commons-math's cosine throws on a zero-length vector, and a zero vector always has a
            // zero dot product. Excluding zero and negative cosines leaves only a strictly
            // positive dot product. Example: a1=(1,0) and a2=(1,1) give dot 1 and cosine ≈0.707,
            // so the check passes; a2=(−1,1) gives dot −1, so it fails.
            if (a1.dotProduct(a2) == 0 || a1.cosine(a2) < 0) {
                orderDetail.setDiscount(0);
                orderDetail.setDistance(0);
            } else {
                orderDetail.setDiscount(1);
                orderDetail.setDistance(6);
            }
        } else {
            // 另需与第三个向量两两比较
            ArrayRealVector a3 = new ArrayRealVector(new Double[]{Double.parseDouble(orderPushVo.getX5()) - Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY5()) - Double.parseDouble(orderPushVo.getY7())});
            // All three pairs must be strictly under 90°; any single perpendicular or obtuse pair
            // fails the whole check.
            if (a1.dotProduct(a2) == 0 || a1.dotProduct(a3) == 0 || a2.dotProduct(a3) == 0 || a1.cosine(a2) < 0 || a1.cosine(a3) < 0 || a2.cosine(a3) < 0) {
                orderDetail.setDiscount(0);
                orderDetail.setDistance(0);
            } else {
                orderDetail.setDiscount(1);
                orderDetail.setDistance(6);
            }
        }
        return orderDetail;
    }

    /**
     * Handles route types other than 1 without the pickup flag. It tries, in order: radius checks
     * on p5, the a1/a2 direction check, then leg and triangle tests chosen by the angle at p1. The
     * first test that decides returns.
     */
    public OrderDetail judgeMultiPointRoute(OrderPushVo orderPushVo, OrderDetail orderDetail) {
        // Point 5 less than 1000 from p7, p1 or p4 passes immediately with code 1. The three
        // distances are checked in that order.
        double distance = GeoUtils.distance(Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY7()), Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()));
        if (distance < 1000.0) {
            orderDetail.setDiscount(1);
            orderDetail.setDistance(1);
            return orderDetail;
        }
        distance = GeoUtils.distance(Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()));
        if (distance < 1000.0) {
            orderDetail.setDiscount(1);
            orderDetail.setDistance(1);
            return orderDetail;
        }
        distance = GeoUtils.distance(Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()));
        if (distance < 1000.0) {
            orderDetail.setDiscount(1);
            orderDetail.setDistance(1);
            return orderDetail;
        }

        // The copy gets route type 1 so that checkVectorAngle compares only a1 and a2. The
        // caller's own orderPushVo keeps its route type. The check relies on VoCopier.copy
        // carrying the coordinate fields into the copy.
        OrderPushVo orderPushVoLong = new OrderPushVo();
        VoCopier.copy(orderPushVo, orderPushVoLong);
        orderPushVoLong.setRouteType(1);
        OrderDetail d1 = checkVectorAngle(orderPushVoLong, orderDetail);
        if (d1.getDiscount() == 1) {
            // This is the same law-of-cosines test as in checkPickupRoute, here on the angle at p1
            // between p2 and p4. It uses d = p1–p2, d2 = p1–p4 and d3 = p4–p2 as the opposite
            // side.
            double d = GeoUtils.distance(Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX2()), Double.parseDouble(orderPushVo.getY2()));
            double d2 = GeoUtils.distance(Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()));
            double d3 = GeoUtils.distance(Double.parseDouble(orderPushVo.getX2()), Double.parseDouble(orderPushVo.getY2()), Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()));
            if (d * d + d2 * d2 - d3 * d3 > 0) {
                // 距离 x1,y1 与 x7,y7 小于1km
                distance = GeoUtils.distance(Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY7()));
                if (distance < 1000.0) {
                    orderDetail.setDiscount(1);
                    orderDetail.setDistance(5);
                    return orderDetail;
                }
                // Point 5 is tested on leg p7→p4 and then on leg p4→p1. A pass returns with the
                // code judgeRoute wrote, 2 or 3.
                d1 = judgeRoute(Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY7()), Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()), orderDetail);
                if (d1.getDiscount() == 1) {
                    return orderDetail;
                }
                d1 = judgeRoute(Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()), orderDetail);
                if (d1.getDiscount() == 1) {
                    return orderDetail;
                }
                // Two triangle tests check p1 as the third point. The first uses baseline p4–p5
                // (r, with r1 = p1–p4 and r2 = p1–p5). The second uses baseline p7–p5 (r3, with r4
                // = p7–p1 and r5 = p1–p5). Both must pass for code 2.
                double r = GeoUtils.distance(Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()));
                double r1 = GeoUtils.distance(Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()));
                double r2 = GeoUtils.distance(Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()));

                double r3 = GeoUtils.distance(Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY7()), Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()));
                double r4 = GeoUtils.distance(Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY7()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()));
                double r5 = GeoUtils.distance(Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()));
                if (isValidTriangle(r, r1, r2) && isValidTriangle(r3, r4, r5)) {
                    orderDetail.setDiscount(1);
                    orderDetail.setDistance(2);
                } else {
                    orderDetail.setDiscount(0);
                    orderDetail.setDistance(0);
                }
                return orderDetail;
            }
            // 距离 x4,y4 与 x7,y7 小于1km
            distance = GeoUtils.distance(Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY7()));
            // When the angle at p1 is not acute, p4 takes p1's role: p7 less than 1000 from p4
            // passes with code 5.
            if (distance < 1000.0) {
                orderDetail.setDiscount(1);
                orderDetail.setDistance(5);
                return orderDetail;
            }
            // Point 5 is tested on leg p1→p4 and then on leg p6→p1, again returning judgeRoute's
            // own code on a pass.
            d1 = judgeRoute(Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()), orderDetail);
            if (d1.getDiscount() == 1) {
                return orderDetail;
            }
            d1 = judgeRoute(Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY6()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()), orderDetail);
            if (d1.getDiscount() == 1) {
                return orderDetail;
            }
            // The same pair of triangle tests as the acute case, with p4 in place of p1. The
            // baselines are p1–p5 (r) and p7–p5 (r3).
            double r = GeoUtils.distance(Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()));
            double r1 = GeoUtils.distance(Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()));
            double r2 = GeoUtils.distance(Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()));
            double r3 = GeoUtils.distance(Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY7()), Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()));
            double r4 = GeoUtils.distance(Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY7()), Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()));
            double r5 = GeoUtils.distance(Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()));
            if (isValidTriangle(r, r1, r2) && isValidTriangle(r3, r4, r5)) {
                orderDetail.setDiscount(1);
                orderDetail.setDistance(2);
            } else {
                orderDetail.setDiscount(0);
                orderDetail.setDistance(0);
            }
            return orderDetail;

        } else {
            // 距离 x4,y4 与 x7,y7 小于1km
            distance = GeoUtils.distance(Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY7()));
            // Reached when a1 and a2 failed the direction check and checkVectorAngle left 0/0 in
            // orderDetail. Point 7 less than 1000 from p4 still passes with code 5.
            if (distance < 1000.0) {
                orderDetail.setDiscount(1);
                orderDetail.setDistance(5);
                return orderDetail;
            }
            // f1 is true only when a1·a3 is positive. The dot-product test short-circuits before
            // cosine, so cosine never sees a zero vector.
            RealVector a1 = new ArrayRealVector(new Double[]{Double.parseDouble(orderPushVo.getX1()) - Double.parseDouble(orderPushVo.getX2()), Double.parseDouble(orderPushVo.getY1()) - Double.parseDouble(orderPushVo.getY2())});
            ArrayRealVector a3 = new ArrayRealVector(new Double[]{Double.parseDouble(orderPushVo.getX5()) - Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY5()) - Double.parseDouble(orderPushVo.getY7())});
            Boolean f1 = a1.dotProduct(a3) != 0 && !(a1.cosine(a3) < 0);
            // && binds tighter than ||, so this reads as three alternatives. Either p5 is off leg
            // p3→p1 and at least 1000 from p1, or p7 is off that leg and at least 1000 from p1, or
            // f1 is false. When none holds, the method skips to the 1/6 pass.
            if (judgeRoute(Double.parseDouble(orderPushVo.getX3()), Double.parseDouble(orderPushVo.getY3()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()), orderDetail).getDiscount() != 1
                    && !(GeoUtils.distance(Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1())) < 1000.0)
                    || judgeRoute(Double.parseDouble(orderPushVo.getX3()), Double.parseDouble(orderPushVo.getY3()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY7()), orderDetail).getDiscount() != 1
                    && !(GeoUtils.distance(Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY7()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1())) < 1000.0)
                    || !f1) {
                RealVector a2 = new ArrayRealVector(new Double[]{Double.parseDouble(orderPushVo.getX4()) - Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY4()) - Double.parseDouble(orderPushVo.getY6())});
                // f2 applies the same positive-dot rule to a2 and a3.
                Boolean f2 = a2.dotProduct(a3) != 0 && !(a2.cosine(a3) < 0);
                // These are also three alternatives. First: p5 fails leg p6→p4, is at least 1000
                // from p1, and p4 fails leg p6→p5. Second: p7 fails leg p6→p4 and is at least 1000
                // from p1. Third: f2 is false. If none holds, the method passes with 1/6.
                if (judgeRoute(Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY6()), Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()), orderDetail).getDiscount() != 1
                        && !(GeoUtils.distance(Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1())) < 1000.0)
                        && judgeRoute(Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY6()), Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()), Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), orderDetail).getDiscount() != 1
                        || judgeRoute(Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY6()), Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY7()), orderDetail).getDiscount() != 1
                        && !(GeoUtils.distance(Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY7()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1())) < 1000.0)
                        || !f2) {
                    // Only this last test can fail the branch. It fails if p5 is off leg p3→p1 and
                    // at least 1000 from p1. It also fails if the first alternative of the
                    // previous test repeats, meaning p5 fails leg p6→p4, is at least 1000 from p1,
                    // and p4 fails leg p6→p5. Any other outcome falls through to 1/6.
                    if (judgeRoute(Double.parseDouble(orderPushVo.getX3()), Double.parseDouble(orderPushVo.getY3()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()), orderDetail).getDiscount() != 1
                            && !(GeoUtils.distance(Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1())) < 1000.0)
                            || judgeRoute(Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY6()), Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()), orderDetail).getDiscount() != 1
                            && !(GeoUtils.distance(Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1())) < 1000.0)
                            && judgeRoute(Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY6()), Double.parseDouble(orderPushVo.getX5()), Double.parseDouble(orderPushVo.getY5()), Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), orderDetail).getDiscount() != 1) {
                        orderDetail.setDiscount(0);
                        orderDetail.setDistance(0);
                        return orderDetail;
                    }
                }
            }
            // The judgeRoute calls inside the conditions above each wrote into orderDetail. The
            // values written here replace whatever they left.
            orderDetail.setDiscount(1);
            orderDetail.setDistance(6);
            return orderDetail;
        }
    }

    /**
     * Only runs checkPickupRoute when p3 is more than 1000 from the tested point: p6 for route
     * type 1, p7 otherwise. A failure there returns its 0/0. A pass leaves 1/6, which the steps
     * below always replace.
     */
    public OrderDetail judgeOrder(OrderPushVo orderPushVo, OrderDetail orderDetail) {
        Double distance;
        if (orderPushVo.getRouteType() == 1) {
            // 两点距离超过1公里时才做路线判断
            distance = GeoUtils.distance(Double.parseDouble(orderPushVo.getX3()), Double.parseDouble(orderPushVo.getY3()), Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY6()));
            if (distance > 1000.0) {
                OrderDetail judgeResult = checkPickupRoute(orderPushVo, orderDetail);
                if (judgeResult.getDiscount() == 0) {
                    return orderDetail;
                }
            }
        } else {
            distance = GeoUtils.distance(Double.parseDouble(orderPushVo.getX3()), Double.parseDouble(orderPushVo.getY3()), Double.parseDouble(orderPushVo.getX7()), Double.parseDouble(orderPushVo.getY7()));
            if (distance > 1000.0) {
                OrderDetail judgeResult = checkPickupRoute(orderPushVo, orderDetail);
                if (judgeResult.getDiscount() == 0) {
                    return orderDetail;
                }
            }
        }
        // With the pickup flag, the order of checks is: p6 near p1, direction of a1/a2, p4 near p2
        // or p1, leg p2→p1 for p4, then a triangle test on p1.
        if ("1".equals(orderPushVo.getPickupFlag())) {
            if (orderPushVo.getRouteType() != 1) {
                // Pickup flag with any other route type fails. This happens even when the gate
                // above was skipped because p3 was within 1000 of p7.
                orderDetail.setDiscount(0);
                orderDetail.setDistance(0);
                return orderDetail;
            }

            distance = GeoUtils.distance(Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY6()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()));
            // Point 6 less than 1000 from p1 passes with code 5, before any direction check.
            if (distance < 1000.0) {
                orderDetail.setDiscount(1);
                orderDetail.setDistance(5);
                return orderDetail;
            }

            // The route type is 1 here, so checkVectorAngle compares only a1 = p1−p2 and a2 =
            // p4−p6. Its 0/0 is returned as is.
            OrderDetail judgeResult = checkVectorAngle(orderPushVo, orderDetail);
            if (judgeResult.getDiscount() == 0) {
                return orderDetail;
            }

            distance = GeoUtils.distance(Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), Double.parseDouble(orderPushVo.getX2()), Double.parseDouble(orderPushVo.getY2()));
            // Point 4 less than 1000 from p2 or from p1 passes with code 1.
            if (distance < 1000.0) {
                orderDetail.setDiscount(1);
                orderDetail.setDistance(1);
                return orderDetail;
            }
            distance = GeoUtils.distance(Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()));
            if (distance < 1000.0) {
                orderDetail.setDiscount(1);
                orderDetail.setDistance(1);
                return orderDetail;
            }
            // Point 4 on leg p2→p1 returns judgeRoute's code, 2 or 3.
            judgeResult = judgeRoute(Double.parseDouble(orderPushVo.getX2()), Double.parseDouble(orderPushVo.getY2()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), orderDetail);
            if (judgeResult.getDiscount() == 1) {
                return orderDetail;
            }
            // This is a last triangle test with baseline p2–p4 (r), where r1 = p2–p1 and r2 =
            // p1–p4. It passes when p1 sits between p2 and p4 closely enough.
            double r = GeoUtils.distance(Double.parseDouble(orderPushVo.getX2()), Double.parseDouble(orderPushVo.getY2()), Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()));
            double r1 = GeoUtils.distance(Double.parseDouble(orderPushVo.getX2()), Double.parseDouble(orderPushVo.getY2()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()));
            double r2 = GeoUtils.distance(Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()));
            if (isValidTriangle(r, r1, r2)) {
                orderDetail.setDiscount(1);
                orderDetail.setDistance(2);
            } else {
                orderDetail.setDiscount(0);
                orderDetail.setDistance(0);
            }
            return orderDetail;
        } else {
            if (orderPushVo.getRouteType() == 1) {
                // This mirrors the pickup branch with p6 taking p2's role. The checks are: p6 near
                // p1 gives code 5, then direction, then p4 near p6 or p1 gives code 1, then leg
                // p6→p1 for p4, then the triangle on baseline p6–p4.
                distance = GeoUtils.distance(Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY6()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()));
                if (distance < 1000.0) {
                    orderDetail.setDiscount(1);
                    orderDetail.setDistance(5);
                    return orderDetail;
                }
                OrderDetail judgeResult = checkVectorAngle(orderPushVo, orderDetail);
                if (judgeResult.getDiscount() == 0) {
                    return orderDetail;
                }
                distance = GeoUtils.distance(Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY6()), Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()));
                if (distance < 1000.0) {
                    orderDetail.setDiscount(1);
                    orderDetail.setDistance(1);
                    return orderDetail;
                }
                distance = GeoUtils.distance(Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()));
                if (distance < 1000.0) {
                    orderDetail.setDiscount(1);
                    orderDetail.setDistance(1);
                    return orderDetail;
                }
                judgeResult = judgeRoute(Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY6()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()), orderDetail);
                if (judgeResult.getDiscount() == 1) {
                    return orderDetail;
                }
                double r = GeoUtils.distance(Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY6()), Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()));
                double r1 = GeoUtils.distance(Double.parseDouble(orderPushVo.getX6()), Double.parseDouble(orderPushVo.getY6()), Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()));
                double r2 = GeoUtils.distance(Double.parseDouble(orderPushVo.getX1()), Double.parseDouble(orderPushVo.getY1()), Double.parseDouble(orderPushVo.getX4()), Double.parseDouble(orderPushVo.getY4()));
                if (isValidTriangle(r, r1, r2)) {
                    orderDetail.setDiscount(1);
                    orderDetail.setDistance(2);
                } else {
                    orderDetail.setDiscount(0);
                    orderDetail.setDistance(0);
                }
                return orderDetail;
            }
            // Every remaining case has no pickup flag and a route type other than 1.
            return judgeMultiPointRoute(orderPushVo, orderDetail);
        }
    }

    /**
     * 判断另两边之和是否小于第一条边的 1.2 倍，且 b 大于 a 的约 0.1833 倍
     *
     * @param a 三角形的一条边长度
     * @param b 另一条边长度
     * @param c 第三条边长度
     * @return 判断结果
     */
    public Boolean isValidTriangle(double a, double b, double c) {
        // Both comparisons are strict. Example with a = 10000: b = 3000, c = 7500 gives 10500 <
        // 12000, and 3000 > 1833.33, so true. b = 6000, c = 6500 gives 12500, so false. b = 1500
        // fails the second bound whatever c is. A sum of exactly 12000 also fails.
        if (c + b < 1.2 * a && b > a * 0.18333333333333332) {
            return true;
        }
        return false;
    }


    // 判断第三点是否落在前两点构成的矩形范围内
    public Boolean isAligned(double x1, double y1, double x2, double y2, double x3, double y3) {
        // |x1−x2| is at least both |x3−x2| and |x3−x1| exactly when x3 lies between x1 and x2,
        // edges included. The same holds for y, so this is a bounding-box test. Example: p1=(0,0),
        // p2=(10,4), p3=(5,2) gives true. p3=(11,2) gives |x3−x1| = 11 > 10, so false.
        if (Math.abs(x1 - x2) >= Math.abs(x3 - x2) && Math.abs(x1 - x2) >= Math.abs(x3 - x1)) {
            if (Math.abs(y1 - y2) >= Math.abs(y3 - y2) && Math.abs(y1 - y2) >= Math.abs(y3 - y1)) {
                return true;
            }
        }
        return false;
    }
}
