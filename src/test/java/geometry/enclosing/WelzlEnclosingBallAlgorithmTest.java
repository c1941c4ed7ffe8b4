package geometry.enclosing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.math3.geometry.euclidean.twod.DiskGenerator;
import org.apache.commons.math3.geometry.euclidean.twod.Euclidean2D;
import org.apache.commons.math3.geometry.euclidean.twod.Vector2D;
import org.junit.Test;

/** The smallest disk that encloses given points, with commons-math3's disk on a support set. */
public class WelzlEnclosingBallAlgorithmTest {

    private static EnclosingBall<Euclidean2D, Vector2D> diskOn(List<Vector2D> support) {
        org.apache.commons.math3.geometry.enclosing.EnclosingBall<Euclidean2D, Vector2D> disk =
                new DiskGenerator().ballOnSupport(support);
        return new EnclosingBall<>(disk.getCenter(), disk.getRadius(), disk.getSupport());
    }

    private final WelzlEnclosingBallAlgorithm<Euclidean2D, Vector2D> welzl =
            new WelzlEnclosingBallAlgorithm<>(1e-10, WelzlEnclosingBallAlgorithmTest::diskOn);

    @Test
    public void smallestDiskIsSpannedByTheFarthestPairOrTriple() {
        List<Vector2D> points = Arrays.asList(new Vector2D(0, 0), new Vector2D(4, 0), new Vector2D(2, 1),
                new Vector2D(1, -1), new Vector2D(3, 0.5));
        EnclosingBall<Euclidean2D, Vector2D> ball = welzl.computeEnclosingBall(points);
        assertEquals(2.0, ball.getRadius(), 1e-9);
        assertEquals(0.0, ball.getCenter().distance(new Vector2D(2, 0)), 1e-9);
        for (Vector2D p : points) {
            assertTrue(ball.containsWithTolerance(p, 1e-10));
        }

        List<Vector2D> triangle = Arrays.asList(new Vector2D(0, 0), new Vector2D(2, 0), new Vector2D(1, 2));
        EnclosingBall<Euclidean2D, Vector2D> circum = welzl.computeEnclosingBall(triangle);
        assertEquals(3, circum.getSupportCount());
        assertEquals(1.25, circum.getRadius(), 1e-9);
        assertEquals(0.0, circum.getCenter().distance(new Vector2D(1, 0.75)), 1e-9);
    }

    @Test
    public void noPointsGiveTheEmptyBallOfTheSupportAlgorithm() {
        EnclosingBall<Euclidean2D, Vector2D> empty = welzl.computeEnclosingBall(Arrays.<Vector2D>asList());
        assertEquals(0, empty.getSupportCount());
        assertTrue(empty.getRadius() < 0);
    }
}
