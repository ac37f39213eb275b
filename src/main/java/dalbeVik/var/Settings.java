/*
 * Holds the program's run configuration as static fields, shared process-wide, with no instance
 * state. Callers set the input path, threshold, criteria with their weights, loader, fusion
 * strategies and directories through setters, and read them anywhere through the matching getters.
 * Values start unset (null, zero) apart from the two directories, which start as empty strings
 * rather than null.
 */
package dalbeVik.var;

import dalbeVik.datasetLoader.Loader;
import dalbeVik.fusion.ordering.FusionOrdering;
import dalbeVik.fusion.quality.FusionQuality;

import java.io.File;

public class Settings {
    private static String inputPath;
    private static float threshold;
    private static int[] criteria;
    private static float[] criteriaWeights;
    private static String softwareName;
    private static Loader loader;
    private static FusionOrdering fusionOrdering;
    private static FusionQuality fusionQuality;
    /**
     * Both directories default to empty strings, so their getters return a string even before any
     * setter runs.
     */
    private static String tempDirectory = "";
    private static String outputDirectory = "";
    /**
     * These two stay null until set, so readers must handle the unset case.
     */
    private static String outputPath = null;
    private static String referenceFile = null;

    public static String getInputPath() {
        return inputPath;
    }

    public static void setInputPath(String inputPath) {
        Settings.inputPath = inputPath;
    }

    /**
     * Takes the last path component, so "data/set.csv" gives "set.csv"; with no input path set,
     * constructing the File from null throws NullPointerException.
     */
    public static String getInputFileName() {
        return new File(inputPath).getName();
    }

    public static float getThreshold() {
        return threshold;
    }

    public static void setThreshold(float threshold) {
        Settings.threshold = threshold;
    }

    public static int[] getCriteria() {
        return criteria;
    }

    /**
     * The caller's array reference is stored as is, so later changes to that array show through
     * getCriteria; the weights setter behaves the same way.
     */
    public static void setCriteria(int[] criteria) {
        Settings.criteria = criteria;
    }

    public static float[] getCriteriaWeights() {
        return criteriaWeights;
    }

    public static void setCriteriaWeights(float[] criteriaWeights) {
        Settings.criteriaWeights = criteriaWeights;
    }

    public static String getSoftwareName() {
        return softwareName;
    }

    public static void setSoftwareName(String softwareName) {
        Settings.softwareName = softwareName;
    }

    /**
     * This getter and the one below return the same fields as getTempDirectory and
     * getOutputDirectory.
     */
    public static String getTempdirectory() {
        return tempDirectory;
    }

    public static String getOutputdirectory() {
        return outputDirectory;
    }

    public static FusionOrdering getFusionOrdering() {
        return fusionOrdering;
    }

    public static void setFusionOrdering(FusionOrdering fusionOrdering) {
        Settings.fusionOrdering = fusionOrdering;
    }

    public static FusionQuality getFusionQuality() {
        return fusionQuality;
    }

    public static void setFusionQuality(FusionQuality fusionQuality) {
        Settings.fusionQuality = fusionQuality;
    }

    public static String getTempDirectory() {
        return tempDirectory;
    }

    public static void setTempDirectory(String tempDirectory) {
        Settings.tempDirectory = tempDirectory;
    }

    public static String getOutputDirectory() {
        return outputDirectory;
    }

    public static void setOutputDirectory(String outputDirectory) {
        Settings.outputDirectory = outputDirectory;
    }

    public static Loader getLoader() {
        return loader;
    }

    public static void setLoader(Loader loader) {
        Settings.loader = loader;
    }

    public static String getReferenceFile() {
        return referenceFile;
    }

    public static void setReferenceFile(String referenceFile) {
        Settings.referenceFile = referenceFile;
    }

    public static String getOutputPath() {
        return outputPath;
    }

    public static void setOutputPath(String outputPath) {
        Settings.outputPath = outputPath;
    }
}
