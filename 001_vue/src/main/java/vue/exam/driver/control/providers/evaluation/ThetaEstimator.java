/*
 * Estimates examinee ability (theta) under the three-parameter logistic item model from arrays of
 * responses and item parameters a, b and c, which are indexed in parallel. The main path is
 * Newton-Raphson on the log-likelihood's score and information, optionally adding a normal prior.
 * If it fails to converge or leaves the theta range, a grid search over the likelihood takes over
 * and the result is flagged as a fallback. stepEstimate is a separate sequential update that uses
 * a normal approximation, one item at a time. A second constructor only reads a running estimate
 * from journal variables of an evaluation engine.
 */
package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.MaximumLikelihoodPreviousEstimateMode;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.providers.Assessment;

/**
 * Estimation of student ability based on the item-response-theory three-parameter model.
 */
public final class ThetaEstimator {

    private static final Category logger = Logger.getLogger(ThetaEstimator.class);
    /**
     * When set, final estimates are clamped into [minTheta, maxTheta]; newtonRaphson's convergence
     * check uses that range either way.
     */
    private final boolean bounded;
    private final MaximumLikelihoodPreviousEstimateMode mode;
    private final boolean limitStep;
    /**
     * When set, information is forced negative so that Newton steps always move against the
     * score's sign.
     */
    private final boolean reportAbsolute;
    private final double tolerance;
    private final ThetaEstimate priorEstimate;
    private final int maxIterations;
    private final double maxTheta;
    private final double minTheta;

    /**
     * information hardcodes this value's square as 2.89, so the two must be changed together.
     */
    private static final double scalingConstant = 1.7;

    private static final String[] STRINGS;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            STRINGS[n] = decode(encoded[n]);
        }
    }

    // reverses the XOR encoding of the message table
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    public ThetaEstimator(ThetaEstimate priorEstimate, double minTheta, double maxTheta,
                          int maxIterations, double tolerance, boolean bounded,
                          MaximumLikelihoodPreviousEstimateMode mode,
                          boolean limitStep, boolean reportAbsolute) {

        // Rejects, in order: a null prior, an inverted range, fewer than one iteration, or a
        // tolerance of 1 or more; a tolerance of zero or below is allowed.
        if (priorEstimate == null) {
            throw new IllegalArgumentException(STRINGS[2]);
        } else if (minTheta > maxTheta) {
            throw new IllegalArgumentException(STRINGS[3]);
        } else if (maxIterations < 1) {
            throw new IllegalArgumentException(STRINGS[1]);
        } else if (tolerance >= 1) {
            throw new IllegalArgumentException(STRINGS[4]);
        } else {
            // The prior's standard error must be nonzero because its variance is used as a divisor
            // in newtonRaphson when the prior is included.
            Validator.notZero(STRINGS[0], priorEstimate.getStandardError());
            this.priorEstimate = priorEstimate;
            this.minTheta = minTheta;
            this.maxTheta = maxTheta;
            this.maxIterations = maxIterations;
            this.tolerance = tolerance;
            this.bounded = bounded;
            this.limitStep = limitStep;
            this.reportAbsolute = reportAbsolute;
            this.mode = mode;
        }
    }


    /** The engine whose journal gives the running estimate; null otherwise. */
    private BaseEvaluationEngine engine;
    /** The names of the variables holding the running ability and its standard error. */
    private String thetaVariableName;
    private String semVariableName;

    /**
     * Creates an estimator that reads the running estimate of an adaptive section: the ability
     * and its standard error held by two variables of the engine's provider.
     */
    ThetaEstimator(Assessment assessment, BaseEvaluationEngine engine, String thetaVariableName,
                   String semVariableName, ConstructorMarker marker) {
        // Builds an estimator that only serves current and getItemCount; estimation settings are
        // neutral placeholders, the prior is null and the range is unbounded.
        Validator.notNull("assessment", assessment);
        Validator.notNull("engine", engine);
        Validator.notEmpty("thetaVariableName", thetaVariableName);
        Validator.notEmpty("semVariableName", semVariableName);
        this.bounded = false;
        this.mode = null;
        this.limitStep = false;
        this.reportAbsolute = false;
        this.tolerance = 0;
        this.priorEstimate = null;
        this.maxIterations = 0;
        this.maxTheta = Double.POSITIVE_INFINITY;
        this.minTheta = Double.NEGATIVE_INFINITY;
        this.engine = engine;
        this.thetaVariableName = thetaVariableName;
        this.semVariableName = semVariableName;
    }

    /**
     * Returns the running estimate read from the theta and standard error variables.
     */
    ThetaEstimate current() {
        // Both variables must exist, and their string values must parse as doubles, or parseDouble
        // throws NumberFormatException.
        Variable theta = engine.getJournal().getVariable(thetaVariableName);
        Variable sem = engine.getJournal().getVariable(semVariableName);
        Validator.notNull(thetaVariableName, theta);
        Validator.notNull(semVariableName, sem);
        return new ThetaEstimate(Double.parseDouble(theta.valueAsString()),
                Double.parseDouble(sem.valueAsString()));
    }

    /**
     * Returns the number of scorable items answered in the engine's section.
     */
    int getItemCount() {
        return engine.getScorableEntries().length;
    }

    public ThetaEstimate estimate(boolean[] correct, double[] a, double[] b, double[] c) {

        // Starts at the prior's theta and includes the prior term, so the result is a posterior
        // mode, not a pure likelihood maximum.
        ThetaEstimate estimate = newtonRaphson(priorEstimate.getTheta(), correct, a, b, c, true);

        // Clamping keeps the standard error and fallback flag of the unclamped estimate.
        if (bounded) {
            if (estimate.getTheta() > maxTheta) {
                estimate = new ThetaEstimate(maxTheta, estimate.getStandardError(),
                        estimate.isFallback());
            }
            if (estimate.getTheta() < minTheta) {
                estimate = new ThetaEstimate(minTheta, estimate.getStandardError(),
                        estimate.isFallback());
            }
        }

        logger.debug(STRINGS[6] + estimate);
        return estimate;
    }

    double standardError(double theta, double[] a, double[] b, double[] c,
                         boolean[] correct) {
        // Uses no prior term, so this is the likelihood-only error; reportAbsolute does not change
        // it because of the abs.
        double inf = information(theta, correct, a, b, c);
        double sd = 1 / StrictMath.sqrt(StrictMath.abs(inf));
        return sd;
    }

    protected static double itemInformation(double theta, double a, double b, double c, double scalingConstant) {

        // Worked example with a=1, b=0, c=0, theta=0 and D=1.7: p=0.5, so 2.89 * 1 * 0.25 =
        // 0.7225.
        double p = threeParameterProbability(theta, a, b, c, scalingConstant);

        return (StrictMath.pow((scalingConstant * a), 2.0)
                * ((1.0 - p) / p)
                * (StrictMath.pow((p - c), 2.0) / StrictMath.pow((1.0 - c), 2.0)));
    }


    public ThetaEstimate stepEstimate(boolean[] correct, double[] a, double[] b, double[] c) {

        // Processes items in array order, and each item's posterior becomes the prior for the
        // next, so the result depends on that order.
        ThetaEstimate est = priorEstimate;

        for (int i = 0; i < correct.length; i++) {

            double v = est.getVariance();
            // Prior variance plus the item's 1/a² gives the variance of the normal approximation;
            // m is the prior mean's standardized distance from the difficulty b.
            double var = v + (1.0 / (a[i] * a[i]));
            double sd = StrictMath.sqrt(var);
            double m = (est.getTheta() - b[i]) / sd;
            double minusLogPhi = normalDensity(m);
            double phi = normalCdf(m);

            double step;
            // A correct answer moves theta up, with the guessing term c/(1-c) in the denominator
            // shrinking the step; a wrong answer moves it down.
            if (correct[i]) {
                step = minusLogPhi / (phi + (c[i] / (1d - c[i])));
            } else {
                step = (-minusLogPhi) / (1d - phi);
            }
            double thetaNew = est.getTheta() + step * v / sd;
            // The posterior variance shrinks by a term that grows with step*(step+m).
            double seNew = StrictMath.sqrt(v - (((v * v) * step * (step + m)) / var));

            // Unlike estimate, clamping here happens after every item, so the next item starts
            // from the clamped theta.
            if (bounded) {
                if (thetaNew > maxTheta) {
                    est = new ThetaEstimate(maxTheta,
                                                          seNew);
                } else if (thetaNew < minTheta) {
                    est =
                            new ThetaEstimate(minTheta, seNew);
                } else {
                    est = new ThetaEstimate(thetaNew, seNew);
                }
            } else {
                est = new
                        ThetaEstimate(thetaNew, seNew);
            }
        }

        logger.debug(STRINGS[11] + est);
        return est;
    }

    // bisection search for a root of the score function, starting at zero
    private double bisectionRoot(boolean[] correct, double[] a, double[] b, double[] c) {

        // Searches only when the score changes sign across [minTheta, maxTheta]; otherwise it
        // returns 0. It probes 0 first rather than the midpoint, e.g. with range [-4, 4] and the
        // score still positive at 0, min becomes 0 and the next probe is 2; it stops after five
        // probes.
        double min = minTheta;
        double max = maxTheta;
        double f1 = score(min, correct, a, b, c);

        double root = 0.0;
        if ((f1 * score(max, correct, a, b, c)) <= 0) {
            for (int i = 0; i < 5; i++) {
                double f2 = score(root, correct, a, b, c);
                if ((f2 * f1) > 0) {
                    min = root;
                    f1 = f2;
                } else {
                    max = root;
                }

                root = (min + max) / 2.0;
            }
        }

        return root;
    }

    private static double score(double theta, boolean[] correct, double[] a, double[] b, double[] c) {

        // Returns the first derivative of the log-likelihood at theta under the three-parameter
        // model. Unanswered or incorrect items add only the first term.
        checkNotNaN(STRINGS[5], theta);
        double min = -200;
        double max = 200;
        double score1 = 0;
        double score2 = 0;

        for (int i = 0; i < correct.length; i++) {
            double z = scalingConstant * a[i] * (theta - b[i]);
            // Clamping z to [-200, 200] keeps exp finite; beyond that range the ratios are already
            // at their limits.
            if (z < min) {
                z = min;
            }
            if (z > max) {
                z = max;
            }
            double expOf = StrictMath.exp(z);

            score1 += a[i] * expOf / (1 + expOf);

            if (correct[i]) {
                score2 += a[i] * expOf / (c[i] + expOf);
            }
        }

        return -(scalingConstant * score1) + (scalingConstant * score2);
    }

    public ThetaEstimate estimateWithMode(ThetaEstimate previous, boolean[] correct, double[] a, double[] b, double[] c) {

        // The previous estimate must be non-null with a numeric theta; the mode chooses the
        // restart point for Newton-Raphson.
        Validator.notNull(STRINGS[8], previous);

        checkNotNaN(STRINGS[7], previous.getTheta());

        double theta;
        switch (mode) {
            case HALF_WAY_BETWEEN_PREVIOUS_AND_INITIAL_ESTIMATE_MODE:
                theta = (previous.getTheta() + priorEstimate.getTheta()) / 2.0;
                break;
            case SUSPECTED_FALSE_MAX_MODE:
                theta = bisectionRoot(correct, a, b, c);
                break;
            default:
                throw new IllegalArgumentException(STRINGS[10] + mode);
        }

        // The restart omits the prior term, unlike estimate.
        ThetaEstimate estimate = newtonRaphson(theta, correct, a, b, c, false);

        if (bounded) {
            if (estimate.getTheta() > maxTheta) {
                estimate = new ThetaEstimate(maxTheta, estimate.getStandardError(),
                        estimate.isFallback());
            }
            if (estimate.getTheta() < minTheta) {
                estimate = new ThetaEstimate(minTheta, estimate.getStandardError(),
                        estimate.isFallback());
            }
        }

        logger.debug(STRINGS[9] + estimate);
        return estimate;
    }


    ThetaEstimate newtonRaphson(double initialTheta, boolean[] correct, double[] a, double[] b, double[] c, boolean inclPrior) {

        // Each pass steps by score/information; with the prior included, (t0-mean)/variance is
        // taken from the score and 1/variance from the information, which keeps the denominator
        // negative for a proper prior.
        checkNotNaN(STRINGS[12], initialTheta);
        double t0 = initialTheta;

        int iterCount = 0;
        boolean converged = false;
        double inf = 0;

        while (!converged && (iterCount < maxIterations)) {

            double s = score(t0, correct, a, b, c);
            if (inclPrior) {
                s -= ((t0 - priorEstimate.getTheta()) / priorEstimate.getVariance());
            }

            inf = information(t0, correct, a, b, c);
            if (inclPrior) {
                inf -= (1.0 / priorEstimate.getVariance());
            }

            double toAdd = s / inf;
            // limitStep caps each move at one unit either way, e.g. a raw step of 3.2 becomes 1.0.
            if (limitStep) {
                toAdd = StrictMath.min(1.0, StrictMath.max(toAdd, -1.0));
            }
            t0 -= toAdd;

            // Convergence is judged on the step actually taken, so a capped step of 1.0 never
            // counts as converged when tolerance is below 1.
            if (StrictMath.abs(toAdd) <= tolerance) {
                converged = true;
            }
            iterCount++;
        }

        // Reaching the tolerance is not enough: a root outside the theta range also falls back to
        // the grid search, even when bounded is false.
        converged = converged // hit tolerance level
                && !(t0 < minTheta) && !(t0 > maxTheta); // and not out of range

        ThetaEstimate estimate;
        if (converged) {
            // inf is the information from the last pass, evaluated before the final step and
            // including any prior term.
            double se = 1 / StrictMath.sqrt(StrictMath.abs(inf));
            estimate = new ThetaEstimate(t0, se, false);
        } else {
            // fall back to a grid search over the likelihood
            double estTheta = gridSearchMaximum(a, b, c, correct);
            // The fallback's error ignores the prior even when the failed search included it.
            double se = standardError(estTheta, a, b, c, correct);
            estimate = new ThetaEstimate(estTheta, se, true);
        }
        return estimate;
    }

    static double normalDensity(double x) {
        // Return exp(-0.5 * x * x) / sqrt(2 * PI)
        checkNotNaN("", x);
        return 0.398942280401433 * StrictMath.exp(-0.5 * (x * x));
    }

    private static double normalCdf(double x) {
        checkNotNaN("", x);
        // polynomial approximation of the standard normal distribution function
        final double Z_20 = 0.2316419;
        final double A_1 = 0.3193815, A_2 = -0.3565638, A_3 = 1.781478, A_4 = -1.821256,
                A_5 = 1.330274;
        // t uses |x|, so the polynomial gives the upper-tail complement for non-negative x;
        // symmetry of the density then flips it for negative x.
        double t = 1.0 / (1 + Z_20 * StrictMath.abs(x));
        double p = 1 - normalDensity(x) * t
                * (((((A_5 * t + A_4) * t) + A_3) * t + A_2) * t + A_1);
        if (x < 0) {
            p = 1 - p;
        }
        return p;
    }

    private double information(double theta, boolean[] correct, double[] a, double[] b, double[] c) {

        // Returns the second derivative of the log-likelihood. Items with c of zero are skipped in
        // the second sum because their term would be zero.
        checkNotNaN(STRINGS[5], theta);
        double min = -200;
        double max = 200;
        double inf1 = 0;
        double inf2 = 0;

        for (int i = 0; i < correct.length; i++) {
            double z = scalingConstant * a[i] * (theta - b[i]);
            if (z < min) {
                z = min;
            }
            if (z > max) {
                z = max;
            }

            double expOf = StrictMath.exp(z);
            inf1 += a[i] * a[i] * expOf / ((1 + expOf) * (1 + expOf));

            if (correct[i] && (c[i] != 0)) {
                inf2 += a[i] * a[i] * c[i] * expOf / ((c[i] + expOf) * (c[i] + expOf));
            }
        }

        // 2.89 is the squared scaling constant
        double result = (-(2.89 * inf1)) + (2.89 * inf2);
        // reportAbsolute forces the sign negative, so a positive curvature cannot turn a Newton
        // step around.
        return reportAbsolute ? -StrictMath.abs(result) : result;
    }


    public double getMaxTheta() {
        return maxTheta;
    }

    public double getMinTheta() {
        return minTheta;
    }

    double gridSearchMaximum(double[] a, double[] b, double[] c, boolean[] correct) {
        // analyze the likelihood function:
        int[] correctNum = new int[correct.length];
        for (int i = 0; i < correctNum.length; i++) {
            correctNum[i] = correct[i] ? 1 : 0;
        }
        double est = minTheta;
        // Double.MIN_VALUE is the smallest positive double, so if every likelihood underflows to 0
        // the result stays minTheta; ties keep the lower theta.
        double val = Double.MIN_VALUE;

        // use a finer grid when the tolerance is smaller than the default step
        int numberSteps = 61;
        double width = maxTheta - minTheta;
        // With range [-4, 4] and tolerance 0.01, 8/0.01 = 800 > 61, so 800 steps of 0.01; with
        // tolerance 0.2 the ratio is 40 and 61 steps are kept.
        if ((tolerance > 0) && ((width / tolerance) > numberSteps)) {
            numberSteps = (int) Math.ceil(width / tolerance);
        }

        double step = width / (double) numberSteps;
        for (long i = 0; i <= numberSteps; i++) {
            double currentTheta = minTheta + (i * step);
            double like = likelihood(currentTheta, a, b, c, correctNum);
            if (like > val) {
                val = like;
                est = currentTheta;
            }
        }

        return est;
    }

    static double likelihood(double t, double[] a, double[] b, double[] c, int[] correctNum) {

        // The raw product of per-item probabilities, with no logarithm, so many items can
        // underflow towards zero.
        double likelihood = 1.0;
        for (int i = 0; i < correctNum.length; i++) {
            double aValue = a[i];
            double bValue = b[i];
            double cValue = c[i];
            int anInt = correctNum[i];

            double rightRes = probability(t, aValue, bValue, cValue);
            if (anInt == 1) {
                likelihood *= rightRes;
            } else {
                likelihood *= 1.0 - rightRes; // wrong
            }
        }

        return likelihood;
    }

    // three-parameter logistic probability with the default scaling constant
    protected static double probability(double theta, double a, double b, double c) {
        return threeParameterProbability(theta, a, b, c, scalingConstant);
    }

    // three-parameter logistic probability with the given scaling constant
    protected static double threeParameterProbability(double theta, double a, double b, double c, double scalingConstant) {
        // The guessing floor c plus (1-c) times the logistic of D*a*(theta-b); e.g. theta=b gives
        // c + (1-c)/2.
        return c + ((1.0 - c) *
                (StrictMath.exp(scalingConstant * a * (theta - b)) /
                        (1 + StrictMath.exp(scalingConstant * a * (theta - b)))));
    }

    static void checkNotNaN(String name, double value) {
        // Shared NaN guard used before score, information, Newton start points and the normal
        // functions; it throws IllegalArgumentException with the name appended.
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException(STRINGS[13] + name);
        }
    }
}
