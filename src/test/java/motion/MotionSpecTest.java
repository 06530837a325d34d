/*
 * Tests that MotionSpec turns ObjectAnimators into per-property timings and value holders. A spec
 * loaded from an animator resource should match the inflated animator. A view animation resource
 * gives null, and mixing a plain ValueAnimator into the list throws. Equality and hashCode depend
 * on the timings alone.
 */
package motion;

import static org.junit.Assert.*;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MotionSpecTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Copies the varargs into an ArrayList before handing them to fromAnimators.
     */
    private static MotionSpec specOf(Animator... animators) {
        return MotionSpec.fromAnimators(new ArrayList<>(List.of(animators)));
    }

    private static ObjectAnimator alpha(long duration, float from) {
        // No target is needed here, since only the property name, values and timing reach the
        // spec.
        ObjectAnimator animator = ObjectAnimator.ofFloat(null, "alpha", from, 1f);
        animator.setDuration(duration);
        return animator;
    }

    @Test
    public void loadsAnAnimatorResourceIntoTimingsAndValues() {
        MotionSpec spec = MotionSpec.createFromResource(context, android.R.animator.fade_in);
        // The same resource is inflated separately so the spec can be checked against the
        // animator's own delay, duration and interpolator.
        ObjectAnimator source = (ObjectAnimator) AnimatorInflater.loadAnimator(context, android.R.animator.fade_in);
        MotionTiming timing = spec.timings.get("alpha");
        assertEquals(source.getStartDelay(), timing.delay);
        assertEquals(source.getDuration(), timing.duration);
        // Interpolators are compared by class because each inflation creates its own instance.
        assertEquals(source.getInterpolator().getClass(), timing.interpolator.getClass());
        assertEquals("alpha", spec.propertyValues.get("alpha")[0].getPropertyName());
        // A second load of the same resource must give an equal spec with the same hashCode.
        MotionSpec again = MotionSpec.createFromResource(context, android.R.animator.fade_in);
        assertEquals(spec, again);
        assertEquals(spec.hashCode(), again.hashCode());
    }

    @Test
    public void whatIsNotAnObjectAnimatorGivesNull() {
        // a view animation, which the animator inflater cannot read
        assertNull(MotionSpec.createFromResource(context, android.R.anim.fade_in));
        // A ValueAnimator is not an ObjectAnimator, so including one beside a valid alpha animator
        // is rejected.
        assertThrows(IllegalArgumentException.class, () -> specOf(alpha(200, 0f), ValueAnimator.ofFloat(0f, 1f)));
    }

    @Test
    public void equalityRestsOnTimingsAlone() {
        // Start values 0 and 0.5 differ, yet the specs are equal because their delay and duration
        // of 200 match.
        assertEquals(specOf(alpha(200, 0f)), specOf(alpha(200, 0.5f)));
        assertNotEquals(specOf(alpha(200, 0f)), specOf(alpha(300, 0f)));
        ObjectAnimator repeating = alpha(200, 0f);
        // A repeat count of 2 alone makes the specs unequal, so repetition counts as part of the
        // timing.
        repeating.setRepeatCount(2);
        assertNotEquals(specOf(alpha(200, 0f)), specOf(repeating));
    }
}
