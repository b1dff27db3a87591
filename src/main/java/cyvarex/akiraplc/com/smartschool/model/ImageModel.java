package cyvarex.akiraplc.com.smartschool.model;

/**
 * What VolleyCallback hands to its caller on success.
 */
public class ImageModel {
}
