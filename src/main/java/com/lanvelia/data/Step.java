package com.lanvelia.data;

/** GET /api/v1/step/getUserStepDetail data: today's steps and those that can still be exchanged. */
public class Step {
    public int todaySteps;
    public int canExSteps;

    @Override
    public String toString() { return "Step{todaySteps=" + todaySteps + ", canExSteps=" + canExSteps + "}"; }
}
