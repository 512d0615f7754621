/*
 * Explains enemy energy changes as shots, hits and kills, and reports derived fire powers and
 * bullet hits to EnemyFireListeners. Each wave received through onWaveUpdate is queued per robot
 * in pooled EnemyState and becomes that robot's pending break. On each tick the pending break is
 * first read as a shot of its own power. Failing that, its offset is matched against predicted
 * bullet handles: handles that hit this robot (findMatchingHit) or this robot's handles that hit
 * another (findBreakingHit). Both breaks of a matched pair are marked broken so neither is
 * explained twice. Death and collision events supply the death times and destroyed flags the
 * matching relies on. Each tick ends by pruning breaks older than the earliest recent scan.
 */
package app.targeting;

import robocode.BulletHitEvent;
import robocode.HitRobotEvent;

/**
 * Matches wave breaks against bullet handles and hit events.
 * Estimates fired bullet power from wave-break evidence and notifies listeners.
 */
public final class EnemyWaveSurfer extends EventSubscription implements BattleEventAdapter, Resettable, EnergyChangeListener {
    /**
     * Pooled per-robot state holding each robot's queued breaks, its pending break, death time and
     * destroyed flag.
     */
    private final LazyPool<EnemyState> enemies;
    private final BattleState context;
    /**
     * Supplies the bullet handles that breaks are matched against.
     */
    private final WaveGeometry predictor;
    /**
     * Gives each robot's fire time; only a break whose window reaches it can be read as containing
     * a shot.
     */
    private final TimeLookup fireTimes;

    public EnemyWaveSurfer(Injector injector, BattleState context, WaveGeometry predictor, TimeLookup fireTimes) {
        super(EnemyFireListener.class);
        this.context = context;
        enemies = injector.inject(LazyPool.create(injector, EnemyState::new));
        this.predictor = predictor;
        this.fireTimes = fireTimes;
    }

    /**
     * Every break is queued, but only the latest one per robot since the previous tick becomes
     * pending. Earlier ones stay queued and can still be matched as the other side of another
     * robot's break.
     */
    @Override
    public final void onWaveUpdate(int robotIndex, Wave wave) {
        EnemyState enemy = enemies.get(robotIndex);
        WaveBreak br = new WaveBreak(wave);
        enemy.waves.add(br);
        enemy.pendingBreak = br;
    }

    @Override
    public final void onRobotDeath(int robotIndex) {
        EnemyState enemy = enemies.get(robotIndex);
        // The hit handlers only mark a robot destroyed once its death time is no longer -1.
        enemy.deathTime = context.getTime();
    }

    /**
     * Energy 0 means our bullet left the robot with nothing. If the death event has not yet set a
     * death time, nothing is marked here, and the robot can instead be claimed by the death-time
     * fallback in findBreakingHit.
     */
    @Override
    public final void onBulletHit(int robotIndex, BulletHitEvent event) {
        if (event.getEnergy() == 0.0) {
            EnemyState enemy = enemies.get(robotIndex);
            if (enemy.deathTime != -1) {
                enemy.destroyed = true;
                context.markHit(robotIndex);
            }
        }
    }

    /**
     * Same rule as onBulletHit, for a collision we caused that left the robot with no energy.
     */
    @Override
    public final void onHitRobot(int robotIndex, HitRobotEvent event) {
        if (event.getEnergy() == 0.0 && event.isMyFault()) {
            EnemyState enemy = enemies.get(robotIndex);
            if (enemy.deathTime != -1) {
                enemy.destroyed = true;
                context.markHit(robotIndex);
            }
        }
    }

    @Override
    public final void onTick() {
        // Try matching pending wave breaks with shots and hits.
        for (var enemy : enemies.getItems()) {
            WaveBreak br = enemy.pendingBreak;
            // Cleared before use, so each break is examined on one tick only, whether or not it
            // gets explained.
            enemy.pendingBreak = null;
            if (br != null && !br.broken) {
                long fireTime = getFireTime(enemy.robotIndex);
                // The window reaches the fire time, so the energy change may include a shot by
                // this robot.
                if (br.getMaxTime() >= fireTime) {
                    // Evidence cannot start before the robot could fire: fire time 120 with window
                    // 118..125 gives 120.
                    long evidenceStartTime = Math.max(fireTime, br.getMinTime());
                    // The plain reading comes first: the whole change taken as one shot of the
                    // break's own power.
                    if (tryRecordHit(enemy, br.getPower(), evidenceStartTime, br.getEnergy())) {
                        br.broken = true;
                    } else {
                        var offset = br.getOffset();
                        double expectedPower = Double.NaN;
                        BulletHandle matchingHit = null;
                        // A drop between 0.39 and 19.01 may be a bullet hitting this robot.
                        if (-19.01 < offset && offset < -0.39) {
                            // Only drops beyond 0.49 leave room for a shot on top of the hit;
                            // smaller ones can only mark the break.
                            boolean isOverTolerance = offset < -0.49;
                            matchingHit = findMatchingHit(enemy, br, isOverTolerance);
                            if (matchingHit != null && isOverTolerance) {
                                // The drop beyond the bullet's damage is the shot: offset -3.5
                                // with damage 3.0 gives power 0.5.
                                expectedPower = -(offset + matchingHit.getDamage());
                            }
                        }
                        // Tried only when no hit explained the change. A gain or small drop may
                        // come from this robot's own bullet hitting another.
                        if (matchingHit == null && -2.71 < offset && offset < 9.01) {
                            // Below 8.91 there is room for a shot besides the hit bonus.
                            boolean isOverTolerance = offset < 8.91;
                            BulletHandle hit = findBreakingHit(enemy, br, isOverTolerance);
                            if (hit != null && isOverTolerance) {
                                // The bonus beyond the observed change is the shot: bonus 4.5 with
                                // offset 4.0 gives power 0.5.
                                expectedPower = -(offset - hit.getHitBonus());
                            }
                        }
                        if (!Double.isNaN(expectedPower)) {
                            tryRecordHit(enemy, expectedPower, evidenceStartTime, br.getEnergy());
                        }
                    }
                } else {
                    // Before the fire time no shot is possible, so a match here only marks breaks
                    // and reports the hit, with no power derived.
                    var offset = br.getOffset();
                    if (-16.01 < offset && offset < -0.39) {
                        findMatchingHit(enemy, br, false);
                    } else if (0.29 < offset && offset < 9.01) {
                        findBreakingHit(enemy, br, false);
                    }
                }
            }
        }

        // Find the earliest scan time among scans from the last 30 ticks.
        var cutoffTime = -1L;
        // Enemies scanned more than 30 ticks ago do not set the cutoff, and with none recent it
        // stays -1 and nothing is pruned. Example: at time 200 with scans at 150, 180 and 195, the
        // cutoff is 180.
        for (var enemy : context.getEnemyRobots()) {
            var scan = enemy.getScan();
            if (context.getTime() - scan.getTime() <= 30L
                && (cutoffTime == -1 || scan.getTime() < cutoffTime)) {
                cutoffTime = scan.getTime();
            }
        }

        // Discard old wave breaks that we have no chance of matching up.
        for (var enemy : enemies.getItems()) {
            var waves = enemy.waves;
            // Only the front of the queue is checked, so pruning stops at the first break that
            // still reaches the cutoff.
            while (waves.size() > 0 && waves.peek().getMaxTime() < cutoffTime) {
                waves.poll();
            }
        }
    }

    /**
     * Attempts to resolve the enemy's fired bullet power for a wave-break window. Returns
     * {@code true} if a power has been recorded.
     */
    private boolean tryRecordHit(EnemyState enemy, double expectedPower, long evidenceStartTime,
        double energy) {
        // A power close to 0.0 or NaN is no shot, so it is rejected before the range checks below.
        if (MathUtil.isClose(expectedPower, 0.0) || Double.isNaN(expectedPower)) {
            return false;
        }

        // NaN remains only when expectedPower falls outside the accepted range, which leads to
        // false below.
        double power = Double.NaN;
        // A zero energy allows powers down to 0.01. Otherwise the minimum is 0.1. Both are capped
        // at 3.0.
        if (energy == 0.0) {
            // Example: 3.005 passes the bound and is clamped to 3.0, while 0.005 fails and nothing
            // is recorded.
            if (expectedPower > 0.009 && expectedPower < 3.01) {
                power = MathUtil.clamp(0.01, expectedPower, 3.0);
            }
        } else {
            if (expectedPower > 0.09 && expectedPower < 3.01) {
                power = MathUtil.clamp(0.1, expectedPower, 3.0);
            }
        }

        if (!Double.isNaN(power)) {
            fireWaveUpdate(enemy.robotIndex, evidenceStartTime, power);
            return true;
        }
        return false;
    }

    /**
     * Looks for a bullet handle that explains this robot's energy drop as a hit. The first
     * candidate whose shooter has an overlapping break with a gain that can hold the handle's hit
     * bonus wins. Both breaks are then marked broken, the shooter's own power is recorded when its
     * break reaches its fire time, and a wave break is reported. Otherwise the first candidate
     * whose shooter is not destroyed is accepted without a power.
     */
    private BulletHandle findMatchingHit(EnemyState enemy, WaveBreak br,
        boolean isOverTolerance) {
        var expectedPower = br.getPower();
        // Over tolerance the damage may be up to 3.0 below the drop, floored at 0.4; otherwise it
        // must equal the break's power.
        var minPower = isOverTolerance ? Math.max(0.4, expectedPower - 3.0) : expectedPower;
        var maxPower = expectedPower;
        var minTime = br.getMinTime();
        var maxTime = br.getMaxTime();
        // Copied because the handles are walked twice, once per pass below.
        var filtered = Lists.copyOf(filterHits(predictor.getBulletHandles(enemy.robotIndex),
            enemy.robotIndex, minTime, maxTime, minPower, maxPower));
        for (var handle : filtered) {
            var index = handle.getIndex();
            var shooter = enemies.get(index);
            var fireTime = getFireTime(index);
            // When the shooter's break reaches its fire time, its gain may be the bonus minus a
            // shot of up to 3.0, so the accepted bonus range widens by 3.0.
            var hasExistingShot = maxTime >= fireTime;
            for (var shooterBreak : shooter.waves) {
                if (minTime <= shooterBreak.getMaxTime()) {
                    if (shooterBreak.getMinTime() <= maxTime) {
                        var wavePower = shooterBreak.getOffset();
                        var waveMinPower = wavePower;
                        var waveMaxPower = hasExistingShot ? wavePower + 3.0 : wavePower;
                        if (MathUtil.between(waveMinPower, handle.getHitBonus(), waveMaxPower)) {
                            shooterBreak.broken = true;
                            br.broken = true;
                            if (hasExistingShot) {
                                // Example: bonus 3.0 and shooter gain 2.5 give a shooter shot of
                                // 0.5.
                                var power = -(wavePower - handle.getHitBonus());
                                var shotStartTime = Math.max(fireTime, shooterBreak.getMinTime());
                                tryRecordHit(shooter, power, shotStartTime, shooterBreak.getEnergy());
                            }
                            var evidenceStartTime = Math.max(minTime, shooterBreak.getMinTime());
                            fireWaveBreak(handle, enemy.robotIndex, evidenceStartTime);
                            return handle;
                        }
                    } else {
                        break;
                    }
                }
            }
        }

        // Fallback with no corroborating shooter break; the evidence window starts at this break's
        // own minimum time.
        for (var handle : Lists.filter(filtered, handle -> {
            return !context.getRobot(handle.getIndex()).isDestroyed();
        })) {
            br.broken = true;
            fireWaveBreak(handle, enemy.robotIndex, minTime);
            return handle;
        }

        return null;
    }

    /**
     * Looks for one of this robot's bullet handles that hit another tracked robot, explaining this
     * robot's energy gain. A victim break overlapping this window must have a power that can hold
     * the handle's damage, and the victim's own shot is then derived from the remainder. If none
     * match, a robot that died inside this window and is not yet destroyed is claimed as killed by
     * a handle near it at its death tick.
     */
    private BulletHandle findBreakingHit(EnemyState enemy, WaveBreak br,
        boolean isOverTolerance) {
        double minBulletPower;
        double maxBulletPower;
        if (isOverTolerance) {
            // The gain is the hit bonus minus any shot: offset 4.5 gives powers 1.5 to 2.5, which
            // are converted to damage for filtering.
            double minPower = br.getOffset() / 3.0;
            double maxPower = Math.min(3.0, (br.getOffset() + 3.0) / 3.0);
            minBulletPower = RobocodeRules.bulletDamage(minPower);
            maxBulletPower = RobocodeRules.bulletDamage(maxPower);
        } else {
            minBulletPower = maxBulletPower =
                RobocodeRules.bulletDamage(br.getOffset() / 3.0);
        }

        // Copied because it is filtered anew for every victim break.
        var candidates = Lists.copyOf(predictor.getHandles(enemy.robotIndex));

        for (var victim : enemies.getItems()) {
            var fireTime = getFireTime(victim.robotIndex);
            for (var victimBreak : victim.waves) {
                if (victimBreak.getMinTime() > br.getMaxTime()) {
                    continue;
                }
                if (br.getMinTime() > victimBreak.getMaxTime()) {
                    break;
                }
                boolean hasExistingShot = victimBreak.getMaxTime() >= fireTime;
                var wavePower = victimBreak.getPower();
                // Mirrors findMatchingHit: with a possible shot, the damage may be up to 3.0 below
                // the drop, floored at 0.4.
                var low = hasExistingShot ? Math.max(0.4, wavePower - 3.0) : wavePower;
                var high = wavePower;
                // Skips victim breaks whose power range cannot overlap the damage range, allowing
                // 0.01 of slack.
                if (minBulletPower - 0.01 >= high || low >= maxBulletPower + 0.01) {
                    continue;
                }
                var evidenceStartTime = Math.max(victimBreak.getMinTime(), br.getMinTime());
                var evidenceEndTime = Math.min(victimBreak.getMaxTime(), br.getMaxTime());
                for (var hit : filterHits(candidates, victim.robotIndex, evidenceStartTime,
                    evidenceEndTime, minBulletPower, maxBulletPower)) {
                    if (MathUtil.between(low, hit.getDamage(), high)) {
                        br.broken = true;
                        victimBreak.broken = true;
                        if (hasExistingShot) {
                            // Example: a victim drop of 3.5 with damage 3.0 leaves a victim shot
                            // of 0.5.
                            double power = wavePower - hit.getDamage();
                            long shotStartTime = Math.max(fireTime, victimBreak.getMinTime());
                            tryRecordHit(victim, power, shotStartTime, victimBreak.getEnergy());
                        }
                        fireWaveBreak(hit, victim.robotIndex, evidenceStartTime);
                        return hit;
                    }
                }
            }
        }

        for (var victim : enemies.getItems()) {
            var deathTime = victim.deathTime;
            // This is the fallback: a robot that died inside this break's window and is not yet
            // destroyed.
            if (deathTime == -1L || victim.destroyed || deathTime < br.getMinTime()
                || deathTime > br.getMaxTime()) {
                continue;
            }
            for (var hit : filterHits(candidates, victim.robotIndex, deathTime, deathTime,
                minBulletPower, maxBulletPower)) {
                // Both robots are marked hit, and setting destroyed keeps this death from being
                // claimed a second time.
                context.markHit(victim.robotIndex);
                context.markHit(enemy.robotIndex);
                br.broken = true;
                victim.destroyed = true;
                fireWaveBreak(hit, victim.robotIndex, deathTime);
                return hit;
            }
        }

        return null;
    }

    /**
     * A failing listener is logged and the remaining listeners still receive the break.
     */
    private void fireWaveBreak(BulletHandle handle, int robotIndex, long evidenceStartTime) {
        for (var listener : listeners()) {
            try {
                listener.onWaveBreak(handle, robotIndex, evidenceStartTime);
            } catch (Throwable t) {
                Log.logger.error(t);
            }
        }
    }

    /**
     * Unlike fireWaveBreak, a listener exception here propagates out through tryRecordHit.
     */
    private void fireWaveUpdate(int robotIndex, long evidenceStartTime, double power) {
        for (var listener : listeners()) {
            listener.onWaveUpdate(robotIndex, evidenceStartTime, power);
        }
    }

    /**
     * Keeps handles whose damage lies in the power range and whose front passes near the robot at
     * some tick of the window, using the robot's recorded position at each tick.
     */
    private Iterable<BulletHandle> filterHits(Iterable<BulletHandle> handles, int robotIndex,
        long minTime, long maxTime, double minPower, double maxPower) {
        // Windows longer than 16 ticks match nothing: 100..115 is 16 ticks and is searched,
        // 100..116 is not.
        if (maxTime - minTime + 1 > 16) {
            return Lists.empty();
        }

        return Lists.filter(handles, handle -> {
            if (MathUtil.between(minPower, handle.getDamage(), maxPower)) {
                for (long t = minTime; t <= maxTime; t++) {
                    var radius = handle.radiusAt(t);
                    var robotState = context.getStateAt(robotIndex, t);
                    var robotDistance = handle.distanceTo(robotState.getPosition());
                    // A handle matches if at any tick in the window its wave front lies within 50
                    // of the robot's distance from the wave origin.
                    if (Math.abs(radius - robotDistance) < 50) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    private long getFireTime(int robotIndex) {
        return fireTimes.timeAt(robotIndex);
    }
}
