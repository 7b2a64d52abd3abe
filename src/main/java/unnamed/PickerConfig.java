package unnamed;

/**
 * Options handed to ImagePickerActivity.setConfig before the picker opens; the callers use the
 * defaults, so it carries no settings.
 */
public class PickerConfig {
}
