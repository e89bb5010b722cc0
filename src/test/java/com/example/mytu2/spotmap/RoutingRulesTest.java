/*
 * Feeds a hand-made road network through NavigationL.conversion into a matrix and runs Floyd_01
 * over it. It then checks the path and distance that display_path reports between zero-based node
 * indices, including a node with no road to the rest.
 */
package com.example.mytu2.spotmap;

import static org.junit.Assert.assertArrayEquals;

import com.example.mytu2.tools.Findpoint;
import com.example.mytu2.tools.Floyd_01;
import com.example.mytu2.tools.NavigationL;
import com.example.mytu2.tools.ShowLine;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** The road network of an area gives the shortest way between two road points. */
public class RoutingRulesTest {

    @Test
    public void takesTheShorterDetourAndKnowsUnreachablePoints() {
        // node 1 - line 1 (100) - node 2 - line 2 (100) - node 3, and a long line 3 (500) from 1 to 3; node 4 alone
        List<Findpoint> nodes = Arrays.asList(
                new Findpoint("1", "1,3", "2,3", "117.000", "39.000"),
                new Findpoint("2", "1,2", "1,3", "117.001", "39.000"),
                new Findpoint("3", "2,3", "2,1", "117.002", "39.000"),
                new Findpoint("4", "4", "4", "117.009", "39.009"));
        List<ShowLine> lines = new ArrayList<ShowLine>(Arrays.asList(
                new ShowLine("1", "1,2", "100.7"), new ShowLine("2", "2,3", "100.2"),
                new ShowLine("3", "1,3", "500"), new ShowLine("4", "4", "1")));
        Integer[][] roads = new NavigationL().conversion(nodes, lines);
        Floyd_01 floyd = new Floyd_01();
        ArrayList<Integer[][]> paths = floyd.flody(roads);
        // The expected array is the nodes in order, then the distance, then 2. The distance is 200
        // and not the exact 200.9 of 100.7 + 100.2, so it comes out as a whole number below the
        // exact sum.
        assertArrayEquals(new Integer[]{0, 1, 2, 200, 2}, floyd.display_path(paths, 0, 2));
        // The reverse direction gives the same distance with the nodes reversed.
        assertArrayEquals(new Integer[]{2, 1, 0, 200, 2}, floyd.display_path(paths, 2, 0));
        // For an unreachable target, the expected array holds only the start node,
        // Integer.MAX_VALUE as the distance and a trailing 0.
        assertArrayEquals(new Integer[]{0, Integer.MAX_VALUE, 0}, floyd.display_path(paths, 0, 3));
    }
}
