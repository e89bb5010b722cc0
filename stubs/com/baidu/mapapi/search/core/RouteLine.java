// Stand-in for com.baidu.mapapi.search.core.RouteLine of the Baidu map SDK: a route from a start
// node to an end node through its steps, with its length in metres and time in seconds.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {
    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<T> steps;

    protected RouteLine(RouteNode starting, RouteNode terminal, List<T> steps) {
        this.starting = starting;
        this.terminal = terminal;
        this.steps = new ArrayList<T>(steps);
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<T> getAllStep() {
        return new ArrayList<T>(steps);
    }

    public int getDistance() {
        int d = 0;
        for (T step : steps) {
            d += step.getDistance();
        }
        return d;
    }

    public int getDuration() {
        int d = 0;
        for (T step : steps) {
            d += step.getDuration();
        }
        return d;
    }
}
