#!/bin/sh
# Stand-in for the device's file system: makes the absolute Android paths the app names
# (its data folder for the ffmpeg copy, the chmod tool, the ringtones folder) on this machine.
set -e
mkdir -p /data/data/torlabex.zek.ptvdomaker /system/bin /sdcard/media/audio/ringtones
[ -e /system/bin/chmod ] || ln -s "$(command -v chmod)" /system/bin/chmod
