/*
 * Computes all-pairs shortest paths over a road-node adjacency matrix with Floyd–Warshall and
 * rebuilds single routes from the result. flody returns a distance matrix and a next-hop matrix.
 * display_path follows next-hop entries from the start toward the destination, then appends the
 * total length and the hop count.
 */
package com.example.mytu2.tools;

import java.util.ArrayList;

/**
 * 最短距离算法(Floyd)：对道路节点的邻接矩阵求任意两点间的最短距离与路径
 */
public class Floyd_01 {
    //与 NavigationL.M 相同，表示两点间没有路
    private static final int M = Integer.MAX_VALUE;

    /**
     * 计算最短路径。adjacency 为 n×n 矩阵,对角线为 0,没有路为 Integer.MAX_VALUE。
     * 返回的列表中第 0 项为最短距离矩阵,第 1 项为下一跳矩阵(-1 表示不可达)
     */
    public ArrayList<Integer[][]> flody(Integer[][] adjacency) {
        int n = adjacency.length;
        Integer[][] dist = new Integer[n][n];
        Integer[][] next = new Integer[n][n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                // A null cell counts as no road. The diagonal is then forced to 0, so any
                // self-distance given in the input is ignored.
                dist[i][j] = adjacency[i][j] == null ? M : adjacency[i][j];
                next[i][j] = (i == j || dist[i][j] != M) ? j : -1;
            }
            dist[i][i] = 0;
        }
        for (int k = 0; k < n; k++) {
            for (int i = 0; i < n; i++) {
                if (dist[i][k] == M) {
                    continue;
                }
                for (int j = 0; j < n; j++) {
                    if (dist[k][j] == M) {
                        continue;
                    }
                    // The two skips above keep M out of the sum, and adding in long avoids int
                    // overflow when both distances are large.
                    long through = (long) dist[i][k] + dist[k][j];
                    if (through < dist[i][j]) {
                        dist[i][j] = (int) through;
                        // When the path through k is shorter, the first hop toward j becomes the
                        // first hop toward k.
                        next[i][j] = next[i][k];
                    }
                }
            }
        }
        ArrayList<Integer[][]> result = new ArrayList<Integer[][]>();
        result.add(dist);
        result.add(next);
        return result;
    }

    /**
     * 从 from 到 to(从 0 起的节点序号)的最短路径：
     * [节点0, 节点1, …, 节点K, 总长度, 段数K]；不可达时为 [from, Integer.MAX_VALUE, 0]
     */
    public Integer[] display_path(ArrayList<Integer[][]> result, int from, int to) {
        Integer[][] dist = result.get(0);
        Integer[][] next = result.get(1);
        ArrayList<Integer> path = new ArrayList<Integer>();
        path.add(from);
        if (next[from][to] != -1) {
            int at = from;
            while (at != to) {
                at = next[at][to];
                path.add(at);
            }
        }
        int hops = path.size() - 1;
        // If from and to are unreachable, for example 2 and 5, the result is [2, M, 0]. For 3 to
        // itself, next[3][3] is 3, so the loop does not run and the result is [3, 0, 0].
        path.add(hops == 0 && from != to ? M : dist[from][to]);
        path.add(hops);
        return path.toArray(new Integer[path.size()]);
    }
}
