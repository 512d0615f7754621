package app.targeting;
import org.junit.Test;
import java.util.*;
import robocode.control.snapshot.*;
public class ProbeTest {
  @Test public void probe() throws Exception {
    long t0 = System.currentTimeMillis();
    Battle b = Battle.of("sample.Fire,sample.TrackFire,sample.Tracker", 3);
    System.out.println("PROBE turns=" + b.turns.size() + " ms=" + (System.currentTimeMillis() - t0) + " errors=" + b.errors + " samples=" + b.samples);
    Set<String> seen = new HashSet<>();
    int real = 0, exact = 0, hits = 0, hitMatched = 0;
    Map<String,Integer> hitsBy = new HashMap<>();
    for (int i = 0; i < b.turns.size(); i++) {
      ITurnSnapshot t = b.turns.get(i);
      for (IBulletSnapshot s : t.getBullets()) {
        if (s.getOwnerIndex() == 0) continue;
        String owner = t.getRobots()[s.getOwnerIndex()].getName();
        if (s.getState() == BulletState.HIT_VICTIM && s.getVictimIndex() == 0 && seen.add("h" + t.getRound() + s.getBulletId())) {
          hits++; hitsBy.merge(owner, 1, Integer::sum);
          boolean m = false;
          for (int j = i; j < Math.min(b.turns.size(), i + 3); j++) for (Battle.Wave w : b.waves.get(j)) if (w.hitUs() && w.shooter().equals(owner) && Math.abs(w.power() - s.getPower()) < 0.01) m = true;
          if (m) hitMatched++;
          else {
            Set<String> near = new TreeSet<>();
            for (int j = Math.max(0, i - 2); j < Math.min(b.turns.size(), i + 3); j++)
              for (Battle.Wave w : b.waves.get(j)) if (w.shooter().equals(owner)) near.add("j" + (j - i) + ":" + w.fireTime() + ":" + String.format("%.2f", w.power()) + ":" + w.hitUs() + ":" + String.format("%.0f", Math.hypot(s.getX() - w.x(), s.getY() - w.y()) - robocode.Rules.getBulletSpeed(w.power()) * (t.getTurn() - w.fireTime())));
            System.out.printf("PROBE hitmiss r%d t%d %s p=%.2f at %.0f,%.0f near=%s%n", t.getRound(), t.getTurn(), owner, s.getPower(), s.getX(), s.getY(), near);
          }
        }
        if (!seen.add(t.getRound() + "/" + s.getBulletId())) continue;
        real++;
        long fire = t.getTurn() - 1;
        boolean ok = false;
        for (int j = i; j < Math.min(b.turns.size(), i + 30) && !ok; j++)
          for (Battle.Wave w : b.waves.get(j))
            if (w.shooter().equals(owner) && Math.abs(w.power() - s.getPower()) < 0.01 && Math.abs(w.fireTime() - fire) <= 2) ok = true;
        if (ok) exact++;
        else if (real < 120) {
          Set<String> near = new TreeSet<>();
          for (int j = Math.max(0, i - 20); j < Math.min(b.turns.size(), i + 30); j++)
            for (Battle.Wave w : b.waves.get(j)) if (w.shooter().equals(owner) && Math.abs(w.fireTime() - fire) <= 8) near.add(w.fireTime() + ":" + String.format("%.2f", w.power()));
          System.out.printf("PROBE miss r%d t%d %s p=%.2f near=%s%n", t.getRound(), fire, owner, s.getPower(), near);
        }
      }
    }
    System.out.println("PROBE real=" + real + " exact=" + exact + " hits=" + hits + " hitMatched=" + hitMatched + " hitsBy=" + hitsBy);
  }
}
