/*
 * Turns an inflated animator resource into per-property motion data: createFromResource inflates
 * the resource, and fromAnimators reads either the single animator or the direct children of an
 * AnimatorSet. Each child must be an ObjectAnimator. Its property name keys both a copied
 * MotionTiming and its PropertyValuesHolder array. Equality and hashing look only at timings, so
 * two specs with the same timings but different value holders compare equal.
 */
package motion;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;

public final class MotionSpec {
    /**
     * Keyed by property name. A later animator for the same property replaces the earlier entry
     * here and in propertyValues, so each property keeps only its last animator.
     */
    public final SimpleArrayMap<String, MotionTiming> timings = new SimpleArrayMap<>(0);
    public final SimpleArrayMap<String, PropertyValuesHolder[]> propertyValues = new SimpleArrayMap<>(0);

    /**
     * Returns null in three cases: inflation throws, inflation yields null, or fromAnimators
     * throws IllegalArgumentException for a child that is not an ObjectAnimator, since the catch
     * covers any Exception; each exception is logged with the id in hex.
     */
    public static MotionSpec createFromResource(Context context, int id) {
        try {
            Animator animator = AnimatorInflater.loadAnimator(context, id);
            if (animator instanceof AnimatorSet) {
                // Only direct children are read, so a nested AnimatorSet child fails the
                // ObjectAnimator check and the whole load returns null.
                return fromAnimators(((AnimatorSet) animator).getChildAnimations());
            }
            if (animator != null) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(animator);
                return fromAnimators(arrayList);
            }
            return null;
        } catch (Exception e) {
            Log.w("MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(id), e);
            return null;
        }
    }

    /**
     * Stops at the first non-ObjectAnimator with IllegalArgumentException, so no partial spec is
     * returned; an empty list gives a spec with both maps empty.
     */
    public static MotionSpec fromAnimators(ArrayList<Animator> arrayList) {
        MotionSpec motionSpec = new MotionSpec();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Animator animator = arrayList.get(i);
            if (animator instanceof ObjectAnimator) {
                ObjectAnimator objectAnimator = (ObjectAnimator) animator;
                PropertyValuesHolder[] values = objectAnimator.getValues();
                motionSpec.propertyValues.put(objectAnimator.getPropertyName(), values);
                String propertyName = objectAnimator.getPropertyName();
                long startDelay = objectAnimator.getStartDelay();
                long duration = objectAnimator.getDuration();
                TimeInterpolator interpolator = objectAnimator.getInterpolator();
                MotionTiming motionTiming = new MotionTiming();
                // These repeat defaults are overwritten by the animator's own repeat count and
                // mode a few lines below, so the stored timing always ends with the animator's
                // values.
                motionTiming.repeatCount = 0;
                motionTiming.repeatMode = ValueAnimator.RESTART;
                motionTiming.delay = startDelay;
                motionTiming.duration = duration;
                motionTiming.interpolator = interpolator;
                motionTiming.repeatCount = objectAnimator.getRepeatCount();
                motionTiming.repeatMode = objectAnimator.getRepeatMode();
                motionSpec.timings.put(propertyName, motionTiming);
            } else {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
            }
        }
        return motionSpec;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MotionSpec)) {
            return false;
        }
        // propertyValues is left out of the comparison, matching hashCode below, so equal specs
        // always hash alike.
        return this.timings.equals(((MotionSpec) obj).timings);
    }

    @Override
    public final int hashCode() {
        return this.timings.hashCode();
    }

    @Override
    public final String toString() {
        // Output has the shape of a newline, the class name, "{", the identity hash in hex, "
        // timings: ", the map, "}" and a newline.
        return "\n" + MotionSpec.class.getName() + "{" + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings + "}\n";
    }
}
