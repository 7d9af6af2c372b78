/*
 * Exercises BMath's collision geometry on squares, a diagonal square and a cross. It checks static
 * overlap tests, the time two moving shapes first touch together with their contact normals, and
 * the distance along a segment to a shape's nearest edge, where NaN means no hit. It also checks
 * that the BPolygon copy constructor keeps a cross's parameters and gives the copy its own vertex
 * arrays and vectors.
 */
package zenmelio.common.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BMathTest {
	/**
	 * Size 1 reaches 1 on each side of the centre: squares 1.5 apart overlap, 2.5 apart do not,
	 * and in the motion test two squares touch when their centres are 2 apart.
	 */
	private final BPolygon square = new BPolygon(BPolygon.SQUARE, 1);

	@Test
	public void polygonsIntersectOnlyWhenTheyOverlap() {
		BVector2f origin = new BVector2f(0, 0);
		assertTrue(BMath.isIntersect(origin, square, new BVector2f(1.5f, 1.5f), square));
		assertFalse(BMath.isIntersect(origin, square, new BVector2f(2.5f, 0), square));
		assertFalse(BMath.isIntersect(origin, square, new BVector2f(1.8f, 1.8f), new BPolygon(BPolygon.DIAGONAL_SQUARE, 1)));
		// 十字形は腕のどれかに触れたときだけ接触する
		BPolygon cross = new BPolygon(BPolygon.CROSS, 0.5f, new float[] {2, 2, 2, 2});
		// The square at (2,0) spans x 1 to 3 and meets the arm of length 2 along x; at (2,2) it
		// sits between two arms of width 0.5.
		assertTrue(BMath.isIntersect(new BVector2f(2, 0), square, origin, cross));
		assertFalse(BMath.isIntersect(new BVector2f(2, 2), square, origin, cross));
	}

	@Test
	public void aCopiedPolygonKeepsItsShapeAndOwnsItsVertices() {
		BPolygon cross = new BPolygon(BPolygon.CROSS, 0.5f, new float[] {2, 2, 2, 2});
		BPolygon copy = new BPolygon(cross);
		assertEquals(BPolygon.CROSS, copy.getType());
		assertEquals(0.5f, copy.getWidth(), 0);
		assertArrayEquals(cross.getLength(), copy.getLength(), 0);
		assertTrue(BMath.isIntersect(new BVector2f(2, 0), square, new BVector2f(0, 0), copy));
		// Replacing an array slot and changing a vector in place test two levels of copying; the
		// original keeps its values 2.5 and 0.5.
		copy.getVertices()[0][0] = new BVector2f(9, 9);
		copy.getVertices()[1][0].set(9, 9);
		assertEquals(2.5f, cross.getVertices()[0][0].x, 0);
		assertEquals(0.5f, cross.getVertices()[1][0].x, 0);
	}

	@Test
	public void movingSquaresCollideWhenTheyFirstTouch() {
		BVector2f n1 = new BVector2f();
		BVector2f n2 = new BVector2f();
		// Squares 10 apart close at speed 2 and touch when 2 apart, after (10 - 2) / 2 = 4; the
		// normals come back as (1,0) and (-1,0).
		float t = BMath.nextCollidPoint(n1, n2, new BVector2f(0, 0), square, new BVector2f(1, 0),
				new BVector2f(10, 0), square, new BVector2f(-1, 0));
		assertEquals(4, t, 1e-4);
		assertEquals(1, n1.x, 1e-4);
		assertEquals(0, n1.y, 1e-4);
		assertEquals(-1, n2.x, 1e-4);
		assertEquals(0, n2.y, 1e-4);

		// 平行に進むものは衝突しない
		assertTrue(Float.isNaN(BMath.nextCollidPoint(n1, n2, new BVector2f(0, 0), square, new BVector2f(1, 0),
				new BVector2f(0, 5), square, new BVector2f(1, 0))));
	}

	@Test
	public void segmentHitsTheNearSideOfASquare() {
		BPolygon big = new BPolygon(BPolygon.SQUARE, 2);
		// From x = -10 the segment reaches the side at x = -2 after 8 units; the segment at y = 5
		// passes above the square, which spans y -2 to 2, so the result is NaN.
		assertEquals(8, BMath.getClosestIntersection(new BVector2f(-10, 0), new BVector2f(10, 0), new BVector2f(0, 0), big), 1e-4);
		assertTrue(Float.isNaN(BMath.getClosestIntersection(new BVector2f(-10, 5), new BVector2f(10, 5), new BVector2f(0, 0), big)));
	}
}
