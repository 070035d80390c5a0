#!/usr/bin/env bash
# Installs the Debian packages the build needs: aapt, the API 29 framework resources, unzip.
set -e
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y aapt android-framework-res unzip
fi
