#!/usr/bin/env python3
# Stand-in for the jpylyzer 1.x command line, whose report holds <isValidJP2>: it runs Debian's
# jpylyzer 2 (python3-jpylyzer) with --legacyout, which prints that 1.x report.
# Usage: python jpylyzer.py file
import subprocess
import sys

sys.exit(subprocess.call(["/usr/bin/jpylyzer", "--legacyout"] + sys.argv[1:]))
